package bubble;

import android.view.View;

/**
 * One animated bubble: its view and where it flies to.
 */
public class BubbleParams {
    public View view;
    public float targetX;
    public float targetY;

    public BubbleParams() {
    }
}
