/*
 * Draws three cross shapes in one colour around the horizontal middle of the view, each kept as a
 * BubbleInfo with a prebuilt Path and an alpha. onSizeChanged records the size and calls
 * initBubble for every slot, which picks a random centre and size and builds the outline with
 * buildPath; onDraw then paints each non-null bubble with its own alpha through the shared paint.
 * Three looping ValueAnimators, one per slot, start on attach and are cancelled on detach, and
 * each passes its slot index to its update and end listeners.
 */
package clean.boost.app.battery.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.imageutil.DimenUtil;

import util.MathUtil;

import o3.BubbleAnimatorListener;
import o3.BubbleUpdateListener;

public class BubbleAddView extends View {
    public Paint paint;
    /**
     * Loop bound in onSizeChanged; it must stay within the length 3 of bubbles, since initBubble
     * writes bubbles[slot].
     */
    public int bubbleCount = 3;
    public BubbleInfo[] bubbles = new BubbleInfo[3];
    public int bubbleBaseSize = 20;
    public int bubbleColor = Color.parseColor("#00C4E1");
    /**
     * The listeners of animators[i] receive slot i, matching bubbles[i].
     */
    public ValueAnimator[] animators = new ValueAnimator[3];
    public int viewHeight, viewWidth;
    public static final int ZERO_FLAG;

    static {
        ZERO_FLAG = 0;
    }

    public BubbleAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.bubbleColor);
        for (int i = 0; i < 3; i++) {
            this.animators[i] = ValueAnimator.ofFloat(0.0f, 1.0f, 0.0f);
            this.animators[i].setDuration(4000L);
            this.animators[i].setInterpolator(new LinearInterpolator());
            // Every 4000 ms the value climbs to 1 and falls back to 0 again.
            this.animators[i].setRepeatCount(ValueAnimator.INFINITE);
            this.animators[i].setRepeatMode(ValueAnimator.RESTART);
            this.animators[i].addUpdateListener(new BubbleUpdateListener(this, i));
            this.animators[i].addListener(new BubbleAnimatorListener(this, i));
        }
    }

    /**
     * Replaces the bubble in the given slot with a new random one; it reads viewWidth and
     * viewHeight, so its positions only make sense once onSizeChanged has set them.
     */
    public final void initBubble(int slot) {
        BubbleInfo bubbleInfo = new BubbleInfo();
        // Starts at viewWidth / 2 and adds a random part of dpToPx(64) minus dpToPx(32), so the
        // offset sits roughly either side of zero.
        int x = this.viewWidth / 2 + ((int) (((double) (DimenUtil.dpToPx(64.0f) * 1)) * Math.random())) - DimenUtil.dpToPx(32.0f);
        // Pushes the value a further dpToPx(44) away from viewWidth / 2, so it never stays right
        // at the middle.
        if (x > this.viewWidth / 2) {
            x += DimenUtil.dpToPx(44.0f);
        } else {
            // A value exactly at viewWidth / 2 takes this branch and moves left.
            x -= DimenUtil.dpToPx(44.0f);
        }
        bubbleInfo.centerX = x;
        // The random term passed here lies between 0 and viewHeight / 3; the result is then
        // clamped below.
        int y = MathUtil.scaleAdd(1 * slot, this.viewHeight, 3, (int) (Math.random() * this.viewHeight / 3.0));
        if (y > this.viewHeight - DimenUtil.dpToPx(36.0f)) {
            y = this.viewHeight - DimenUtil.dpToPx(36.0f);
        }
        // The lower bound of 80 is checked last, so on a view shorter than 80 plus dpToPx(36) it
        // wins and y ends at 80.
        if (y < 80) {
            y = 80;
        }
        bubbleInfo.centerY = y;
        // Later slots are smaller: with bubbleBaseSize 20 the random part is 0 to 4 and the slot
        // part is 0, 5 or 10, so slot 0 gets 16 to 20, slot 1 gets 11 to 15 and slot 2 gets 6 to
        // 10.
        int size = this.bubbleBaseSize - ((int) (Math.random() * this.bubbleBaseSize / 4.0)) - (this.bubbleBaseSize * slot / 4);
        bubbleInfo.size = size;
        // A new bubble starts fully transparent, so onDraw shows nothing for it until its alpha is
        // raised.
        bubbleInfo.alpha = 0;
        bubbleInfo.path = buildPath(bubbleInfo.centerX, bubbleInfo.centerY, size);
        this.bubbles[slot] = bubbleInfo;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (BubbleInfo bubbleInfo : this.bubbles) {
            // Slots stay null until the first onSizeChanged, so a draw before layout paints
            // nothing.
            if (bubbleInfo != null) {
                this.paint.setAlpha(bubbleInfo.alpha);
                canvas.drawPath(bubbleInfo.path, this.paint);
            }
        }
        super.onDraw(canvas);
    }

    // 以 (centerX, centerY) 为中心的十字形路径, 每条臂宽 2 * size, 长 3 * size
    public final Path buildPath(int centerX, int centerY, int size) {
        // The cross spans 6 * size on each axis, so a size of 20 gives a 120-pixel cross. The
        // outline starts and ends at the top-left corner of the upper arm.
        Path path = new Path();
        float innerLeft = (float) (centerX - size);
        float outerTop = (float) (centerY - (size * 3));
        path.moveTo(innerLeft, outerTop);
        float innerRight = (float) (centerX + size);
        path.lineTo(innerRight, outerTop);
        float innerTop = (float) (centerY - size);
        path.lineTo(innerRight, innerTop);
        float outerRight = (float) (centerX + (size * 3));
        path.lineTo(outerRight, innerTop);
        float innerBottom = (float) (centerY + size);
        path.lineTo(outerRight, innerBottom);
        path.lineTo(innerRight, innerBottom);
        float outerBottom = (float) (centerY + (size * 3));
        path.lineTo(innerRight, outerBottom);
        path.lineTo(innerLeft, outerBottom);
        path.lineTo(innerLeft, innerBottom);
        float outerLeft = (float) (centerX - (size * 3));
        path.lineTo(outerLeft, innerBottom);
        path.lineTo(outerLeft, innerTop);
        path.lineTo(innerLeft, innerTop);
        path.lineTo(innerLeft, outerTop);
        return path;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
        this.viewWidth = w;
        for (int slot = 0; slot < this.bubbleCount; slot++) {
            initBubble(slot);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // All animators start together on each attach; since they repeat without end, the cancel
        // in onDetachedFromWindow is what stops them.
        for (ValueAnimator animator : this.animators) {
            animator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ValueAnimator animator : this.animators) {
            animator.cancel();
        }
    }

    /**
     * State of one bubble; path is built from centerX, centerY and size, so changing those fields
     * alone does not move what onDraw paints.
     */
    public class BubbleInfo {
        public int centerX;
        public int centerY;
        public Path path;
        public int size;
        public int alpha;
    }
}
