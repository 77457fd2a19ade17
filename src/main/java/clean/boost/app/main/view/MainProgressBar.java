/*
 * Draws a circular gauge: a full background ring, an arc starting at the top whose length follows
 * progress, a centred percentage, and an optional name below it. Progress comes in through the
 * overridden setX, which clamps it to 0..100 and turns it into a negative sweep angle. Calling
 * setX on this view therefore changes the progress, not the horizontal position. onMeasure makes
 * the view square unless the height is exact and derives both text sizes from the width.
 * onWindowFocusChanged and onDraw compute the vertical text offset from the name paint's font
 * metrics.
 */
package clean.boost.app.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;

import app.startup.ViewAttrIds;

public class MainProgressBar extends View {

    public String progressName;
    public Paint percentPaint;
    public Paint namePaint;
    public Paint arcPaint;
    public Paint ringBackgroundPaint;

    public float progress;
    public float sweepAngle;

    public RectF arcBounds;

    public int strokeWidth;
    public float textOffset;
    public float percentTextSize;
    public float nameTextSize;

    public MainProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttrIds.switchAttrs);
        // The name comes from index 0 of the attribute set; it may be null, which onDraw checks
        // before drawing it.
        this.progressName = typedArray.getString(0);
        typedArray.recycle();
        strokeWidth = DimenUtil.dpToPx(4);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(context.getResources().getColor(R.color.white_50));
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        ringBackgroundPaint = new Paint();
        ringBackgroundPaint.setAntiAlias(true);
        ringBackgroundPaint.setColor(context.getResources().getColor(R.color.progress_background));
        ringBackgroundPaint.setStrokeWidth(strokeWidth);
        ringBackgroundPaint.setStyle(Paint.Style.STROKE);

        percentPaint = new Paint();
        percentPaint.setAntiAlias(true);
        percentPaint.setColor(Color.WHITE);
        percentPaint.setTextAlign(Paint.Align.CENTER);

        namePaint = new Paint();
        namePaint.setAntiAlias(true);
        namePaint.setColor(context.getResources().getColor(R.color.white_70));
        namePaint.setTextAlign(Paint.Align.CENTER);

        arcBounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = namePaint.getFontMetrics();
        // Half of the ascent's size minus half the descent; an ascent of -30 and a descent of 8
        // give 15 - 4 = 11. The metrics use the name paint's size from before it is set further
        // down in this pass.
        this.textOffset = -metrics.ascent / 2 - metrics.descent / 2;

        // The overload of drawArc that takes four floats exists only from Lollipop on; older
        // versions go through the reused RectF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawArc(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth, 0, 360, false, ringBackgroundPaint);
            // -90 degrees is twelve o'clock, and the negative sweep runs counter-clockwise, so 25
            // percent, a sweep of -90, covers the top-left quarter.
            canvas.drawArc(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth, -90, sweepAngle, false, arcPaint);
        } else {
            arcBounds.left = arcBounds.top = strokeWidth;
            arcBounds.right = getWidth() - strokeWidth;
            // The bottom edge uses the width, so on older versions the ring stays circular even
            // when an exact height differs.
            arcBounds.bottom = getWidth() - strokeWidth;
            canvas.drawArc(arcBounds, 0, 360, false, ringBackgroundPaint);
            canvas.drawArc(arcBounds, -90, sweepAngle, false, arcPaint);
        }

        percentPaint.setTextSize(percentTextSize);
        // The cast truncates, so 99.9 shows as "99%".
        String percentText = new StringBuilder().append((int) progress).append("%").toString();
        // The baseline sits at the vertical centre plus half the offset; getHeight() >> 1 is half
        // the height.
        canvas.drawText(percentText, (float) (getWidth() / 2), textOffset / 2.0f + (float) (getHeight() >> 1), percentPaint);

        namePaint.setTextSize(nameTextSize);
        if (!TextUtils.isEmpty(progressName)) {
            // The name's baseline is four offsets below the centre, 44 px when the offset is 11.
            canvas.drawText(progressName, (float) (getWidth() / 2), textOffset * 4.0f + (float) (getHeight() >> 1), namePaint);
        }
    }

    @Override
    public void setX(float size) {
        if (size < 0) {
            size = 0;
        } else if (size > 100) {
            size = 100;
        }
        progress = size;
        // 50 percent gives a sweep of -180, half the ring.
        sweepAngle = -360 * (progress / 100);
        invalidate();
    }

    public void setProgressName(String name) {
        this.progressName = name;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // All three spec modes are handled, so 0 never survives the switch.
        int height = 0;
        switch (heightSpecMode) {
            // AT_MOST and UNSPECIFIED both make the view square, with height equal to width.
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                height = width;
                break;
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }

        // A 400 px wide view gets 80 px percentage text and 50 px name text.
        percentTextSize = (float) (width / 5);
        nameTextSize = (float) (width / 8);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Redraws so the arc and text follow the new size.
        invalidate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        percentPaint.setTextSize(percentTextSize);
        namePaint.setTextSize(nameTextSize);
        Paint.FontMetrics metrics = namePaint.getFontMetrics();
        // Font metrics are computed after the text sizes are applied, so the offset matches the
        // current name size.
        textOffset = -metrics.ascent / 2 - metrics.descent / 2;
        invalidate();
    }
}
