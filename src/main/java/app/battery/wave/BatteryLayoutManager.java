package app.battery.wave;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class BatteryLayoutManager extends LinearLayoutManager {

    public BatteryLayoutManager(BatteryWindowView view, Context context) {
        // 1 is vertical orientation and false keeps items in normal order; the view goes unused.
        super(context, 1, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
