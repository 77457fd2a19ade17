/*
 * Paints a view in the main colour, then erases a circle centred on its bottom-right corner with a
 * radius equal to the width, which leaves a concave curved fill at the top-left. For a 40 by 40
 * view the corner (0,0) lies about 56.6 from the centre and stays filled, while everything within
 * 40 of (40,40) is cleared.
 */
package clean.boost.app.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.speedoptimize.tool.clean.R;

public class RadiusLeftView extends View {
    public Paint paint;
    public PorterDuffXfermode xfermode;
    public PaintFlagsDrawFilter drawFilter;

    public RadiusLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.main_color));
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        // An offscreen hardware layer keeps the SRC_OUT erase confined to this view's own pixels.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.setDrawFilter(drawFilter);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(xfermode);
        canvas.drawCircle(width, height, width, paint);
        paint.setXfermode(null);
    }
}
