package guide.overlay;

import android.view.LayoutInflater;
import android.view.View;

import com.speedoptimize.tool.clean.R;

/**
 * Supplies the hand overlay to the guide view: gravity 48 like the battery page, a span count of
 * 4, and the only non-zero offsets among these pages.
 */
public class HandGuidePage implements guideview.GuideComponent {
    @Override
    public int getGravity() {
        return 48;
    }

    @Override
    public int getSpanCount() {
        return 4;
    }

    @Override
    public int getOffsetX() {
        // This and the Y offset of -20 are the only offsets in these guide pages that are not 0.
        return -15;
    }

    @Override
    public int getOffsetY() {
        return -20;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_guide_hand, null);
    }
}
