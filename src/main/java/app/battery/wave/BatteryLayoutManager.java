package app.battery.wave;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class BatteryLayoutManager extends LinearLayoutManager {

    public BatteryLayoutManager(BatteryWindowView view, Context context) {
        // false keeps items in normal order; the view goes unused.
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
