/*
 * Draws a horizontal bar as two lines through the vertical centre: a background line across the
 * full width, then a foreground line from the left edge to progressWidth. progress is a percentage
 * from 0 to 100, read from the first styled attribute and turned into pixels whenever window focus
 * changes or setSize is called. setColor and showDangerColor change only the foreground paint.
 */
package clean.boost.app.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;

import app.startup.ViewAttrIds;

public class JunkProgressBar extends View {

    public Paint progressPaint;
    public Paint backgroundPaint;

    public float progress;
    public float progressWidth;

    public int warningColor;
    public int dangerColor;

    public JunkProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttrIds.badgeAttrs);
        // Index 0 of the attribute set gives the starting percentage, 0 if unset.
        this.progress = typedArray.getFloat(0, 0);
        typedArray.recycle();

        warningColor = context.getResources().getColor(R.color.progress_warning);
        dangerColor = context.getResources().getColor(R.color.progress_danger);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(warningColor);
        progressPaint.setStrokeWidth(DimenUtil.dpToPx(4));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(context.getResources().getColor(R.color.main_background));
        backgroundPaint.setStrokeWidth(DimenUtil.dpToPx(4));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Recomputed here because getWidth() is still 0 in the constructor; a width of 300 px at
        // 40 percent gives 120 px.
        progressWidth = getWidth() * (progress / 100);
    }

    public void setSize(float size) {
        // Clamps to 0..100, so -5 becomes 0 and 130 becomes 100, before converting to pixels.
        if (size < 0) {
            size = 0;
        } else if (size > 100) {
            size = 100;
        }
        progress = size;
        progressWidth = getWidth() * (progress / 100);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first so the progress line paints over it.
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, backgroundPaint);
        canvas.drawLine(0, getHeight() / 2, progressWidth, getHeight() / 2, progressPaint);
    }

    @Keep
    public void setColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void showDangerColor() {
        // Posted to the view's queue, so it may be called off the UI thread; the colour changes on
        // the next loop pass.
        post(new Runnable() {
            @Override
            public void run() {
                progressPaint.setColor(dangerColor);
                invalidate();
            }
        });
    }
}
