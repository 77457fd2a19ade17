/*
 * Mirror of the left-hand shape: fills the view with the main colour, then erases a circle centred
 * on the bottom-left corner (0, height) with radius width, so the fill is left as a concave curve
 * at the top-right. If the view is taller than it is wide, rows more than width above the bottom
 * lie outside the circle and stay fully filled.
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

public class RadiusRightView extends View {
    public Paint paint;
    public PorterDuffXfermode xfermode;
    public PaintFlagsDrawFilter drawFilter;

    public RadiusRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.main_color));
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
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
        // Because the rectangle is already drawn, SRC_OUT clears every pixel the circle covers.
        canvas.drawCircle(0, height, width, paint);
        paint.setXfermode(null);
    }
}
