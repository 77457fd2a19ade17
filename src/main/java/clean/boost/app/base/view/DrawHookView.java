package clean.boost.app.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Done" mark: a white circle is drawn round, then the check mark inside it, once the view is
 * attached.
 */
public class DrawHookView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    public final Path hook = new Path();
    public final Path hookPart = new Path();
    public float progress;
    public ValueAnimator animator;

    public DrawHookView(Context context) {
        this(context, null);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        // First half of the progress draws the circle, the second half the check mark.
        float circle = Math.min(progress * 2f, 1f);
        canvas.drawArc(oval, -90, 360 * circle, false, paint);
        if (progress > 0.5f) {
            hook.reset();
            hook.moveTo(left + size * 0.28f, top + size * 0.52f);
            hook.lineTo(left + size * 0.45f, top + size * 0.68f);
            hook.lineTo(left + size * 0.74f, top + size * 0.36f);
            PathMeasure measure = new PathMeasure(hook, false);
            hookPart.reset();
            measure.getSegment(0, measure.getLength() * (progress - 0.5f) * 2f, hookPart, true);
            canvas.drawPath(hookPart, paint);
        }
    }
}
