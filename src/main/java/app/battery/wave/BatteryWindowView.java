/*
 * Hosts the battery-cleaning window: it inflates the layout, puts a full-size BubbleWaveView over
 * it, and shows the apps being handled in a list that does not scroll. The back button and the
 * particle bursts both report through the listener, which is cast to KillProgressListener to reach
 * its host's handler. waveCallback is the object the wave listeners get, and it lets them find
 * this view and its listener. setListener has to be called before those events happen, or the
 * events are dropped.
 */
package app.battery.wave;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import clean.boost.app.battery.view.BubbleAddView;

import com.speedoptimize.tool.clean.R;

import java.util.ArrayList;

import app.imageutil.AppUtils;
import app.notification2.KillProgressListener;

import batteryadapter.BatteryAppAdapter;

public class BatteryWindowView extends ConstraintLayout implements View.OnClickListener {

    public ImageView backButton;

    public Context context;
    public RecyclerView appRecycler;
    public BubbleWaveView waveView;

    public BatteryAppAdapter adapter;

    public Listener listener;

    public ImageView iconView;

    public BubbleAddView bubbleAddView;

    /**
     * Declares no methods; onClick and BubbleEndListener cast any non-null listener to
     * KillProgressListener, so a listener of another type throws ClassCastException there.
     */
    public interface Listener {

    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public BatteryWindowView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_batter_wind, this);
        appRecycler = findViewById(R.id.rv_app);
        backButton = findViewById(R.id.iv_back);
        iconView = findViewById(R.id.iv_icon);
        bubbleAddView = findViewById(R.id.bav);
        ConstraintLayout cl_anim = findViewById(R.id.cl_anim);
        waveView = new BubbleWaveView(getContext());
        // Added after inflation, so it is drawn above every inflated child and its particles can
        // cover the whole window.
        addView(waveView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The layout manager reports it cannot scroll vertically, and disabling the recycler keeps
        // the list display-only.
        appRecycler.setLayoutManager(new BatteryLayoutManager(this, getContext()));
        appRecycler.setEnabled(false);
        backButton.setOnClickListener(this);
    }

    /**
     * A null list is ignored; an empty list still installs an adapter but leaves the icon as it
     * was.
     */
    public void setApps(ArrayList<String> packages) {
        if (packages == null) {
            return;
        }
        if (!packages.isEmpty()) {
            iconView.setVisibility(View.VISIBLE);
            // Only the first package's icon is shown in the header icon.
            iconView.setImageDrawable(AppUtils.getAppIcon(getContext(), packages.get(0)));
        }
        adapter = new BatteryAppAdapter(context, packages);
        appRecycler.setAdapter(adapter);
    }

    public void setIvIcon(Drawable drawable) {
        iconView.setVisibility(View.VISIBLE);
        iconView.clearAnimation();
        iconView.setImageDrawable(drawable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (listener != null) {
                    KillProgressListener killProgressListener = (KillProgressListener) listener;
                    Intent intent = new Intent("battery_kill_all");
                    killProgressListener.host.sendBroadcast(intent);
                    // Message 2 is posted to the host handler 500 ms after the kill-all broadcast
                    // is sent.
                    killProgressListener.host.handler.sendEmptyMessageDelayed(2, 500L);
                }
                break;
            default:
                break;
        }
    }

    /**
     * BubbleEndListener casts the callback it receives back to WaveCallback, so this instance is
     * the one to pass into the wave listeners.
     */
    public BubbleWaveView.Callback waveCallback = new WaveCallback();

    /**
     * Wave callback that gives access to the owning window view.
     */
    public class WaveCallback implements BubbleWaveView.Callback {

        public BatteryWindowView getView() {
            return BatteryWindowView.this;
        }
    }

}
