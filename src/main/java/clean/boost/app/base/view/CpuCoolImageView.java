package clean.boost.app.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * CPU image of the cooler screen. A cool layer drops over the image from the top down to offsetY;
 * the animator that moves offsetY is set by TallaRixActivity (0 to imageHeight - 5dp).
 */
public class CpuCoolImageView extends ImageView {

    public ValueAnimator animator;
    public int imageHeight;
    // true while no drop animation is running; CoolImageAnimListener clears it at the start and
    // sets it at the end.
    public boolean animFinished = true;
    public float offsetY;
    public Paint coolPaint;
    public Paint linePaint;

    /**
     * Receives the end of the drop animation (see CoolImageAnimListener).
     */
    public interface CoolCallback {
    }

    public CpuCoolImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coolPaint = new Paint();
        coolPaint.setAntiAlias(true);
        coolPaint.setColor(Color.parseColor("#8000C4E1"));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(4.0f);
        linePaint.setColor(Color.parseColor("#00C4E1"));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        imageHeight = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (offsetY > 0) {
            canvas.drawRect(0, 0, getWidth(), offsetY, coolPaint);
            canvas.drawLine(0, offsetY, getWidth(), offsetY, linePaint);
        }
    }
}
