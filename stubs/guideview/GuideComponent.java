// Stand-in for the guide-view library's Component: one view shown next to the highlighted target.
package guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface GuideComponent {
    int FIT_START = 16;
    int FIT_CENTER = 32;
    int FIT_END = 48;
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    /** Alignment along the anchored side: FIT_START, FIT_CENTER or FIT_END. */
    int getGravity();

    /** Side of the target the view sits on: ANCHOR_LEFT, TOP, RIGHT, BOTTOM or OVER. */
    int getSpanCount();

    /** Shift in dp. */
    int getOffsetX();

    /** Shift in dp. */
    int getOffsetY();

    View createView(LayoutInflater inflater);
}
