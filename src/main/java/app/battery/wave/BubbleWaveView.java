/*
 * Acts as an overlay that draws the particles of every started BubbleAnimator in bubbles. For each
 * particle, onDraw turns the animator's value into a position on its arc, a radius and an alpha.
 * It then invalidates the view so the next frame follows while a burst is running.
 * BubbleBitmapListener reads padding, which is 32 dp on both axes, to enlarge each burst's area.
 * WaveStartListener cancels animator if it is running.
 */
package app.battery.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.MathUtil;

public class BubbleWaveView extends View {

    public List<BubbleAnimator> bubbles = new ArrayList<>();
    public ValueAnimator animator;
    public int[] padding;

    public BubbleWaveView(Context context) {
        super(context);
        this.padding = new int[2];
        Arrays.fill(this.padding, BitmapUtils.dpToPx(32));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (BubbleAnimator bubble : this.bubbles) {
            if (bubble.isStarted()) {
                for (BubbleAnimator.Bubble particle : bubble.particles) {
                    // Turns the animated value range 0 to 1.4 into progress from 0 to 1.
                    float progress = (Float) bubble.getAnimatedValue() / 1.4f;
                    // Outside the window between fadeStart and 1 - fadeEnd the particle is
                    // invisible and keeps its last position.
                    if (progress < particle.fadeStart) {
                        particle.alpha = 0.0f;
                    } else if (progress > 1.0f - particle.fadeEnd) {
                        particle.alpha = 0.0f;
                    } else {
                        // Stretches the visible window to 0 to 1; with fadeStart 0.1 and fadeEnd
                        // 0.3, progress 0.35 gives 0.25 / 0.6 ≈ 0.42.
                        float fadeProgress = (progress - particle.fadeStart) / ((1.0f - particle.fadeStart) - particle.fadeEnd);
                        float elapsedTime = 1.4f * fadeProgress;
                        particle.radius = MathUtil.lerp(particle.startRadius, BubbleAnimator.smallRadius, elapsedTime,
                                BubbleAnimator.smallRadius);
                        // Alpha stays at 1 until fadeProgress reaches 0.7, then drops linearly to
                        // 0 at 1; for example, 0.85 gives 0.5.
                        particle.alpha = 1.0f - (fadeProgress < 0.7f ? 0 : (fadeProgress - 0.7f) / 0.3f);
                        float distX = elapsedTime * particle.velocityX;
                        particle.x = particle.originX + distX;
                        // This is the parabola set up in BubbleAnimator, which rises by peakRadius
                        // and returns to originY when distX equals velocityX.
                        particle.y = (float) (((double) particle.originY)
                                - ((particle.gravity * Math.pow((double) distX, 2)))) - (distX * particle.riseSpeed);
                    }
                    if (particle.alpha > 0.0f) {

                        bubble.paint.setColor(particle.color);
                        // The pixel's own alpha is scaled, so transparent samples stay
                        // transparent.
                        bubble.paint.setAlpha((int) (((float) Color.alpha(particle.color)) * particle.alpha));
                        canvas.drawCircle(particle.x, particle.y, particle.radius, bubble.paint);
                    }
                }
                // A burst's view is this wave view, so this call requests the next frame for as
                // long as a started burst is in the list.
                bubble.view.invalidate();
            }
        }
    }

    public interface Callback {

    }
}
