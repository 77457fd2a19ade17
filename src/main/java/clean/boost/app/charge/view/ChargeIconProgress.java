/*
 * Image view that paints a solid accent-coloured bar behind its image, rising from the bottom
 * edge. Progress is a fraction where 0 shows no bar and 1 fills the whole view.
 */
package clean.boost.app.charge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.speedoptimize.tool.clean.R;

public class ChargeIconProgress extends AppCompatImageView {
    public float progress;
    public Paint paint;

    public ChargeIconProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.colorAccent));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The top edge is height × (1 − progress), so a height of 200 with progress 0.25 fills y
        // 150 to 200. Drawing before super.onDraw keeps the image on top of the bar.
        canvas.drawRect(0, getHeight() * (1 - progress), getWidth(), getHeight(), paint);
        super.onDraw(canvas);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
