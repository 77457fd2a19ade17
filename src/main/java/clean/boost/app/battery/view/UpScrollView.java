/*
 * A FrameLayout that only passes the two-argument layout constructor through and adds no behaviour
 * of its own.
 */
package clean.boost.app.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UpScrollView extends FrameLayout {
    public UpScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
