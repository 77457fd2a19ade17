/*
 * A layout whose drawing is clipped to clipPath, with smoothing forced onto the canvas.
 * calcMaxRadius sizes a circle around (centerX, centerY) that covers the whole view, and
 * cancelTimer stops whatever is held in timer and timerTask.
 */
package clean.boost.app.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class BackgroundView extends RelativeLayout {
    public Paint paint;
    public boolean animating;
    public float radius;
    public float maxRadius;
    public float centerX;
    public float centerY;

    public Path clipPath = new Path();
    public PaintFlagsDrawFilter drawFilter;

    public Timer timer;
    public TimerTask timerTask;
    public float ringWidth;

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);

        // Clears no flags and sets ANTI_ALIAS and FILTER_BITMAP on every Paint the canvas draws
        // with, so clipped edges and scaled bitmaps come out smoothed.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        animating = false;
    }

    public final void calcMaxRadius() {
        int width = getWidth();
        int height = getHeight();

        // Each value is the distance from the center to the farther edge on that axis, so
        // maxRadius reaches the farthest corner. Example: width 1080, height 1920 and center (200,
        // 300) give 880 and 1620, and maxRadius is about 1843.6.
        float horizontalValue = width / 2 + Math.abs(centerX - width / 2);
        float verticalValue = height / 2 + Math.abs(centerY - height / 2);

        //A2+B2=C2
        maxRadius = (float) Math.sqrt(Math.pow(horizontalValue, 2) + Math.pow(verticalValue, 2));
    }


    /**
     * Stops the running reveal timer, if any, and drops it so a new one can be scheduled.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // The clip is set before super.onDraw so everything the layout draws stays inside
        // clipPath; an empty path leaves nothing visible.
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }


}
