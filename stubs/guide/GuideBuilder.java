// Stand-in for the guide-view library's GuideBuilder: collects the settings of one highlight guide.
package guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import guideview.GuideComponent;

public class GuideBuilder {
    public View targetView;
    public int alpha = 150;
    public int highlightPadding;
    public int cornerRadius;
    public OnGuideListener listener;
    public final List<GuideComponent> components = new ArrayList<>();

    public interface OnGuideListener {
        /** The highlighted target was tapped (the guide closes). */
        void onTargetClick();

        /** The guide was closed by a tap outside the target. */
        void onDismiss();
    }

    public GuideBuilder() {
    }

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    /** Dim level of the mask, 0-255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Space around the target, in dp. */
    public GuideBuilder setHighlightPadding(int padding) {
        highlightPadding = padding;
        return this;
    }

    /** Corner radius of the highlight, in dp. */
    public GuideBuilder setCornerRadius(int radius) {
        cornerRadius = radius;
        return this;
    }

    public GuideBuilder setOnGuideListener(OnGuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(GuideComponent component) {
        components.add(component);
        return this;
    }

    public Guide build() {
        return new Guide(this);
    }
}
