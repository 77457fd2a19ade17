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

/**
 * Draws up to three cross-shaped bubbles. Each slot has its own looping 0→1→0 animator, and the
 * listeners get the same index.
 */
public class BubbleAddView extends View {
    public Paint paint;
    public int bubbleCount = 3;
    public BubbleInfo[] bubbles = new BubbleInfo[3];
    public int bubbleBaseSize = 20;
    public int bubbleColor = Color.parseColor("#00C4E1");
    public ValueAnimator[] animators = new ValueAnimator[3];
    public int viewHeight, viewWidth;
    public static final int ZERO_FLAG;

    static {
        ZERO_FLAG = 0;
    }

    public BubbleAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layer type 1 is LAYER_TYPE_SOFTWARE, so this view is drawn in a software layer.
        setLayerType(1, null);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.bubbleColor);
        for (int i = 0; i < 3; i++) {
            this.animators[i] = ValueAnimator.ofFloat(0.0f, 1.0f, 0.0f);
            this.animators[i].setDuration(4000L);
            this.animators[i].setInterpolator(new LinearInterpolator());
            // -1 is INFINITE and mode 1 is RESTART, so every 4000 ms the value climbs to 1 and
            // falls back to 0 again.
            this.animators[i].setRepeatCount(-1);
            this.animators[i].setRepeatMode(1);
            this.animators[i].addUpdateListener(new BubbleUpdateListener(this, i));
            this.animators[i].addListener(new BubbleAnimatorListener(this, i));
        }
    }

    public final void initBubble(int i) {
        BubbleInfo bubbleInfo = new BubbleInfo();
        // Starts at viewHeight / 2 and adds a random part of dpToPx(64) minus dpToPx(32), so the
        // offset sits roughly either side of zero.
        int d = this.viewHeight / 2 + ((int) (((double) (DimenUtil.dpToPx(64.0f) * 1)) * Math.random())) - DimenUtil.dpToPx(32.0f);
        // Pushes the value a further dpToPx(44) away from viewHeight / 2, so it never stays right
        // at the middle.
        if (d > this.viewHeight / 2) {
            d += DimenUtil.dpToPx(44.0f);
        } else {
            d -= DimenUtil.dpToPx(44.0f);
        }
        bubbleInfo.centerX = d;
        int a = MathUtil.scaleAdd(1 * i, this.viewWidth, 3, (int) (Math.random() * this.viewWidth / 3.0));
        // The upper clamp runs first and the floor of 80 second, so on a very narrow view 80 wins.
        if (a > this.viewWidth - DimenUtil.dpToPx(36.0f)) {
            a = this.viewWidth - DimenUtil.dpToPx(36.0f);
        }
        if (a < 80) {
            a = 80;
        }
        bubbleInfo.centerY = a;
        // Each later slot is a quarter of bubbleBaseSize smaller. With base 20, slot 0 gets
        // 16..20, slot 1 gets 11..15 and slot 2 gets 6..10.
        int i2 = this.bubbleBaseSize - ((int) (Math.random() * this.bubbleBaseSize / 4.0)) - (this.bubbleBaseSize * i / 4);
        bubbleInfo.size = i2;
        // Starts invisible, because onDraw applies whatever alpha is stored here.
        bubbleInfo.alpha = 0;
        bubbleInfo.path = buildPath(bubbleInfo.centerX, bubbleInfo.centerY, i2);
        this.bubbles[i] = bubbleInfo;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (BubbleInfo bubbleInfo : this.bubbles) {
            // Slots stay null until onSizeChanged has run initBubble, so a draw before layout
            // paints nothing.
            if (bubbleInfo != null) {
                this.paint.setAlpha(bubbleInfo.alpha);
                canvas.drawPath(bubbleInfo.path, this.paint);
            }
        }
        super.onDraw(canvas);
    }

    // 以 (i, i2) 为中心的十字形路径, 每条臂宽 2 * i3, 长 3 * i3
    public final Path buildPath(int i, int i2, int i3) {
        // The cross spans 6 * i3 on each axis, so a size of 20 gives a 120-pixel cross. The
        // outline starts and ends at the top-left corner of the upper arm.
        Path path = new Path();
        float f = (float) (i - i3);
        float f2 = (float) (i2 - (i3 * 3));
        path.moveTo(f, f2);
        float f3 = (float) (i + i3);
        path.lineTo(f3, f2);
        float f4 = (float) (i2 - i3);
        path.lineTo(f3, f4);
        float f5 = (float) (i + (i3 * 3));
        path.lineTo(f5, f4);
        float f6 = (float) (i2 + i3);
        path.lineTo(f5, f6);
        path.lineTo(f3, f6);
        float f7 = (float) (i2 + (i3 * 3));
        path.lineTo(f3, f7);
        path.lineTo(f, f7);
        path.lineTo(f, f6);
        float f8 = (float) (i - (i3 * 3));
        path.lineTo(f8, f6);
        path.lineTo(f8, f4);
        path.lineTo(f, f4);
        path.lineTo(f, f2);
        return path;
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.viewWidth = i2;
        this.viewHeight = i;
        // Every size change rebuilds all slots with new random positions. bubbleCount must not
        // exceed 3, the length of the arrays.
        for (int i5 = 0; i5 < this.bubbleCount; i5++) {
            initBubble(i5);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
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

    public class BubbleInfo {
        public int centerX;
        public int centerY;
        public Path path;
        public int size;
        public int alpha;
    }
}
