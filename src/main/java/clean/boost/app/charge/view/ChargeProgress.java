/*
 * Ring-shaped progress view. A faint full circle is drawn as the track, with an accent arc over it
 * that starts at twelve o'clock and grows counter-clockwise. setProgress turns a percent into the
 * arc's sweep and invalidates, so onDraw repaints with the new angle. onMeasure makes the view
 * square unless the height is given exactly.
 */
package clean.boost.app.charge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;

public class ChargeProgress extends View {
    public Paint progressPaint;
    public Paint trackPaint;
    /**
     * Serves both as the stroke width of both paints and as the inset of the arc rectangle.
     */
    public int strokePadding = DimenUtil.dpToPx(4);
    public RectF arcRect;
    public float sweepAngle;

    public ChargeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(context.getResources().getColor(R.color.colorAccent));
        progressPaint.setStrokeWidth(strokePadding);
        progressPaint.setStyle(Paint.Style.STROKE);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(context.getResources().getColor(R.color.white_20));
        trackPaint.setStrokeWidth(strokePadding);
        trackPaint.setStyle(Paint.Style.STROKE);

        arcRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the rectangle's edge, so insetting by the full stroke width keeps
        // the ring inside the view's bounds.
        arcRect.top = arcRect.left = strokePadding;
        arcRect.right = getWidth() - strokePadding;
        arcRect.bottom = getHeight() - strokePadding;
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The mode comes from the height spec but the size from the width spec. With AT_MOST or
        // UNSPECIFIED height, a 300 px width gives a 300 × 300 view.
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                setMeasuredDimension(size, size);
                break;
            case MeasureSpec.EXACTLY:
                int des = MeasureSpec.getSize(heightMeasureSpec);
                setMeasuredDimension(size, des);
                break;
            default:
                des = 0;
                setMeasuredDimension(size, des);
                break;
        }
    }

    public void setProgress(float percent) {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        // Percent is clamped to 0–100 above. A negative sweep makes drawArc run counter-clockwise
        // from the −90° start: 25 gives −90°, ending at nine o'clock, and 100 gives a full ring.
        sweepAngle = -360 * (percent / 100);
        invalidate();

    }
}
