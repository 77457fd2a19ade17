/*
 * A TimerTask whose run moves the BackgroundView's radius through advance, rebuilds the view's
 * clip path as a single circle and requests a redraw. Subclasses change only advance, and the
 * finish steps stay shared.
 */
package reveal;

import android.graphics.Path;

import clean.boost.app.message.view.BackgroundView;

import java.util.TimerTask;

/**
 * Grows the view's clip circle by step on every run (every 20 ms) until it reaches maxRadius,
 * then stops the timer and calls the callback.
 */
public class CircleTask extends TimerTask {
    public final BackgroundView view;
    public final float step;
    public final TimerCallback callback;

    public CircleTask(BackgroundView view, float step, TimerCallback callback) {
        this.view = view;
        this.step = step;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The radius moves before the path is rebuilt, so the final frame is drawn at the clamped
        // end value.
        boolean done = advance();
        view.clipPath.reset();
        view.clipPath.addCircle(view.centerX, view.centerY, view.radius, Path.Direction.CW);
        // postInvalidate is used because run executes on the Timer thread, not the main thread.
        view.postInvalidate();
        if (done) {
            // The timer is cancelled and animating is cleared before the callback runs, so the
            // view is already idle when the callback sees it.
            view.cancelTimer();
            view.animating = false;
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    /** Moves the radius one step; true once it has reached its end. */
    public boolean advance() {
        // E.g. radius 90, step 20, maxRadius 100: 110 >= 100, so the radius is clamped to 100
        // instead of overshooting.
        boolean done = view.radius + step >= view.maxRadius;
        view.radius = done ? view.maxRadius : view.radius + step;
        return done;
    }
}
