package dranero.ui;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import clean.boost.app.optimize.activity.DraneRoActivity;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;

/**
 * Redraws the close-progress icon on every animator update as a 24 dp bitmap: a round-capped arc
 * whose sweep matches the progress, covered in the middle by a filled black circle.
 */
public class ProgressIconUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DraneRoActivity activity;

    public ProgressIconUpdateListener(final DraneRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // The animator must produce Integer values (for example ValueAnimator.ofInt); a float
        // animator would make this cast throw.
        int progress = (int) animation.getAnimatedValue();
        ImageView imageView = activity.closeProgressView;

        // A new bitmap is drawn and set on the view for each frame, so no earlier progress shows
        // through.
        Bitmap bitmap = Bitmap.createBitmap(DimenUtil.dpToPx(24), DimenUtil.dpToPx(24),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint mPaint = new Paint();
        mPaint.setColor(activity.getResources().getColor(R.color.auto_optimize_title_text_color));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DimenUtil.dpToPx(2));
        mPaint.setDither(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);


        Paint mIndicatorCenterPaint = new Paint();
        mIndicatorCenterPaint.setAntiAlias(true);
        mIndicatorCenterPaint.setColor(activity.getResources().getColor(R.color.black));

        // The 2 dp inset keeps the 2 dp stroke, centred on this edge, inside the 24 dp bitmap: the
        // stroke spans 1 dp to 23 dp.
        RectF progressRect = new RectF(DimenUtil.dpToPx(2), DimenUtil.dpToPx(2), DimenUtil.dpToPx(22), DimenUtil.dpToPx(22));

        // Progress arc starting at the top, then a filled center circle
        canvas.drawArc(progressRect, -90, progress / 100f * 360, false, mPaint);
        // The circle has radius 10 dp, the same as the arc's centre line, so it covers the inner
        // half of the stroke and leaves a 1 dp ring from 10 dp to 11 dp visible.
        canvas.drawCircle(DimenUtil.dpToPx(12), DimenUtil.dpToPx(12), DimenUtil.dpToPx(10), mIndicatorCenterPaint);


        imageView.setImageBitmap(bitmap);

    }
}
