package guide.overlay;

import android.view.LayoutInflater;
import android.view.View;

import com.speedoptimize.tool.clean.R;

/**
 * Supplies the boost description overlay to the guide view with fixed values: gravity 16, span
 * count 2 and zero offsets. It differs from the battery page only in gravity and layout.
 */
public class BoostGuidePage implements guideview.GuideComponent {
    @Override
    public int getGravity() {
        return 16;
    }

    @Override
    public int getSpanCount() {
        return 2;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the guide component that receives this view is responsible
        // for attaching and sizing it.
        return inflater.inflate(R.layout.layout_guide_description_boost, null);
    }
}
