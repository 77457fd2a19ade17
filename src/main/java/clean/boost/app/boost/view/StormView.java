/*
 * A ConstraintLayout that stores its latest width and height on every size change, and exposes a
 * labels list and an INITIAL_VALUE constant for other code to read.
 */
package clean.boost.app.boost.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class StormView extends ConstraintLayout {

    public final static int INITIAL_VALUE = 0;

    public List<String> labels = new ArrayList<>();

    public int width;
    public int height;

    public StormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }
}
