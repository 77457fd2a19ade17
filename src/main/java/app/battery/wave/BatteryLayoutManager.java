package app.battery.wave;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class BatteryLayoutManager extends LinearLayoutManager {

    public BatteryLayoutManager(BatteryWindowView view, Context context) {
        // 1 is vertical orientation and false keeps items in normal order; the view and context go
        // unused.
        super(1, false);
    }

    @Override
    public boolean f() {
        return false;
    }
}
