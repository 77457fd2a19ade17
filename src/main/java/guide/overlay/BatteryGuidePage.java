package guide.overlay;

import android.view.LayoutInflater;
import android.view.View;

import com.speedoptimize.tool.clean.R;

/**
 * Supplies the battery description overlay to the guide view: fixed gravity 48, span count 2, no
 * offsets, and a view inflated from the battery guide layout.
 */
public class BatteryGuidePage implements guideview.GuideComponent {
    @Override
    public int getGravity() {
        return 48;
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
        // With a null root, the layout's own root layout parameters are not applied during
        // inflation.
        return inflater.inflate(R.layout.layout_guide_description_battery, null);
    }
}
