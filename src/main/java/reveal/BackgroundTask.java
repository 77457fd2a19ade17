/*
 * Runs the CircleTask animation in reverse. The inherited run calls this advance, so the clip-path
 * rebuild, redraw and finish handling apply unchanged while the circle shrinks.
 */
package reveal;

import clean.boost.app.message.view.BackgroundView;

/**
 * Shrinks the view's clip circle by step on every run (every 20 ms) until the radius is 0, then
 * stops the timer and calls the callback.
 */
public class BackgroundTask extends CircleTask {

    public BackgroundTask(BackgroundView view, float step, TimerCallback callback) {
        super(view, step, callback);
    }

    @Override
    public boolean advance() {
        // E.g. radius 15 and step 20: 15 - 20 <= 0, so the radius becomes 0 and the task finishes.
        boolean done = view.radius - step <= 0;
        view.radius = done ? 0 : view.radius - step;
        return done;
    }
}
