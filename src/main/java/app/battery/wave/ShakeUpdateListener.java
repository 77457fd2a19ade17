/*
 * Shakes a view on every animation frame by moving it a random amount, up to 2.5 percent of its
 * width and height, in each direction; a 200 px wide view moves by up to 5 px either way.
 */
package app.battery.wave;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Random;

public class ShakeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;
    public Random random;

    public ShakeUpdateListener(BubbleWaveView wave, View view) {
        this.view = view;
        this.random = new Random();
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        this.view.setTranslationX((this.random.nextFloat() - 0.5f) * ((float) this.view.getWidth()) * 0.05f);
        this.view.setTranslationY((this.random.nextFloat() - 0.5f) * ((float) this.view.getHeight()) * 0.05f);
    }
}
