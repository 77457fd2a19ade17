/*
 * Builds one particle burst from a view's bitmap: a 15 by 15 grid of pixel colours becomes 225
 * bubbles, each with a random size, arc height, sideways speed and fade window. The animator only
 * runs a value from 0 to 1.4 with an accelerating curve. BubbleWaveView.onDraw reads that value on
 * each frame and moves and fades every bubble from its stored parameters. The random source is
 * seeded with the current time, so every burst is different.
 */
package app.battery.wave;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class BubbleAnimator extends ValueAnimator {

    public static final Interpolator accelerateInterpolator = new AccelerateInterpolator(0.6f);
    public static final float largeRadius = BitmapUtils.dpToPx(5);
    public static final float smallRadius = BitmapUtils.dpToPx(2);
    public static final float spreadRange = BitmapUtils.dpToPx(20);
    public static final float tinyRadius = BitmapUtils.dpToPx(1);
    public Rect bounds;
    public Bubble[] particles;
    public Paint paint;
    public View view;

    public BubbleAnimator(View view, Bitmap bitmap, Rect bounds) {
        this.paint = new Paint();
        this.bounds = new Rect(bounds);
        int xRow = 15;
        int yRow = 15;
        this.particles = new Bubble[xRow * yRow];
        Random random = new Random(System.currentTimeMillis());
        // Dividing by 17 spaces the 15 samples away from both edges; a 170 px wide bitmap gives a
        // step of 10 and samples columns 10 to 150. Narrower than 17 px, the step is 0 and every
        // sample reads column 0.
        int xStep = bitmap.getWidth() / (xRow + 2);
        int yStep = bitmap.getHeight() / (yRow + 2);
        for (int i = 0; i < yRow; i++) {
            for (int j = 0; j < xRow; j++) {
                int pixel = bitmap.getPixel(xStep * (j + 1), yStep * (i + 1));
                Bubble piece = this.particles[(i * xRow) + j] = new Bubble();
                piece.color = pixel;

                piece.radius = smallRadius;
                // About one bubble in five starts between 2 dp and 5 dp; the rest start between 1
                // dp and 2 dp.
                if (random.nextFloat() < 0.2f) {
                    piece.startRadius = piece.radius + ((largeRadius - piece.radius) * random.nextFloat());
                } else {
                    piece.startRadius = tinyRadius + ((piece.radius - tinyRadius) * random.nextFloat());
                }

                float factor = random.nextFloat();
                // The arc peaks at 20 to 38 percent of the bounds height, and for about 80 percent
                // of bubbles it is raised by up to another 20 percent.
                piece.peakRadius = (0.2f + (random.nextFloat() * 0.18f)) * bounds.height();
                if (factor >= 0.2f) {
                    piece.peakRadius *= 1.0f + (random.nextFloat() * 0.2f);
                }

                // Sideways travel is up to plus or minus 0.9 times the bounds height, cut to 0.6
                // of that when factor is in [0.2, 0.8) and to 0.3 when it is 0.8 or more.
                piece.velocityX = 1.8f * bounds.height() * (random.nextFloat() - 0.5f);
                if (factor >= 0.2f) {
                    piece.velocityX *= factor < 0.8f ? 0.6f : 0.3f;
                }
                // With d the sideways distance, onDraw computes y = originY - gravity*d² -
                // riseSpeed*d, which peaks peakRadius above the origin at d = velocityX/2 and
                // returns to the origin at d = velocityX. For example, peakRadius 40 and velocityX
                // 100 give riseSpeed 1.6 and gravity -0.016, so at d = 50 y = originY + 40 - 80 =
                // originY - 40.
                piece.riseSpeed = (4 * piece.peakRadius) / piece.velocityX;
                piece.gravity = -piece.riseSpeed / piece.velocityX;

                // Origins fall within 10 dp of the bounds centre on each axis, because spreadRange
                // is 20 dp.
                piece.x = piece.originX = bounds.centerX() + (spreadRange * (random.nextFloat() - 0.5f));
                piece.y = piece.originY = bounds.centerY() + (spreadRange * (random.nextFloat() - 0.5f));
                // Each bubble stays hidden for its first fadeStart share of progress and for its
                // last fadeEnd share.
                piece.fadeStart = random.nextFloat() * 0.14f;
                piece.fadeEnd = random.nextFloat() * 0.4f;
                piece.alpha = 1.0f;
            }
        }
        this.view = view;
        // onDraw divides the animated value by 1.4 to get progress from 0 to 1.
        setFloatValues(0.0f, 1.4f);
        setInterpolator(accelerateInterpolator);
        setDuration(1024);
    }

    @Override
    public void start() {
        super.start();
        // Invalidates the burst area so the first frame is drawn, and from there onDraw keeps
        // requesting frames.
        this.view.invalidate(this.bounds);
    }

    /**
     * Per-particle state; the constructor sets the fixed parameters, and BubbleWaveView.onDraw
     * rewrites x, y, radius and alpha on every frame.
     */
    public class Bubble {
        public float alpha;
        public int color;
        public float fadeEnd;
        public float fadeStart;
        public float gravity;
        public float peakRadius;
        public float radius;
        public float riseSpeed;
        public float startRadius;
        public float velocityX;
        public float x;
        public float originX;
        public float y;
        public float originY;
    }
}
