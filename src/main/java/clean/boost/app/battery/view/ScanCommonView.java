/*
 * Paints a rectangle filled by a shader and a horizontal line at lineY across the full width,
 * driven by a ValueAnimator that startScan builds. The animator runs from 1 to 0 and back in
 * REVERSE mode, hands each frame to ScanUpdateListener and reports its end through ScanEndListener
 * to the ScanFinishListener set with setListener. stopAnimator tears it down before each new scan
 * and on detach.
 */
package clean.boost.app.battery.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import o3.ScanUpdateListener;

public class ScanCommonView extends View {
    public float lineY;
    public int lineColor = Color.parseColor("#00C4E1");
    public Shader shader;
    public int viewWidth, viewHeight;
    public Paint paint;
    public Rect rect;
    public PaintFlagsDrawFilter drawFilter;
    public ValueAnimator animator;
    public ScanFinishListener listener;
    public long duration = 2000;
    /**
     * -1 means repeat forever; any other value n set through setReNum becomes a finite repeat
     * count in startScan.
     */
    public int repeatCount = -1;
    /**
     * A pending finish report, if one is posted; the host cancels it when it goes away.
     */
    public ScanTask scanTask;

    public ScanCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Color.parseColor("#8000C4E1");
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(10.0f);
        this.rect = new Rect(0, 0, 0, 0);
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
    }

    public void startScan() {
        // Clears any earlier animator first, so calling startScan again never leaves two animators
        // driving the view.
        stopAnimator();
        this.animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        this.animator.setDuration(this.duration);
        if (this.repeatCount == -1) {
            this.animator.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            // With REVERSE mode the animator plays repeatCount + 1 times, so n becomes 2n + 2
            // plays that end back at 1; for n = 1 that is four 2000 ms plays, 8000 ms in all.
            this.animator.setRepeatCount((this.repeatCount * 2) + 1);
        }
        this.animator.setRepeatMode(ValueAnimator.REVERSE);
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.addUpdateListener(new ScanUpdateListener(this));
        this.animator.addListener(new ScanEndListener(this));
        this.animator.start();
    }

    private void stopAnimator() {
        if (this.animator != null) {
            // Listeners are removed before cancel because Animator.cancel also calls
            // onAnimationEnd, which would otherwise report a finished scan for one that was
            // stopped.
            this.animator.removeAllListeners();
            this.animator.removeAllUpdateListeners();
            this.animator.cancel();
            this.animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(this.drawFilter);
        this.paint.setShader(this.shader);
        canvas.drawRect(this.rect, this.paint);
        // The shader is cleared so the line is drawn in the flat lineColor with the 10-pixel
        // stroke width.
        this.paint.setShader(null);
        this.paint.setColor(this.lineColor);
        float f = this.lineY;
        canvas.drawLine(0.0f, f, (float) this.viewWidth, f, this.paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setListener(ScanFinishListener scanFinishListener) {
        this.listener = scanFinishListener;
    }

    public void setReNum(int i) {
        this.repeatCount = i;
    }

    public interface ScanFinishListener {
        void onScanFinished();
    }

    /**
     * Reports the end of a scan to the view's listener when run, unless cancelled first.
     */
    public static class ScanTask implements Runnable {
        public final ScanCommonView view;
        public boolean cancelled;

        public ScanTask(ScanCommonView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Checking the flag keeps a run that was already dequeued, or called directly, from
            // reporting after cancel.
            if (!cancelled && view.listener != null) {
                view.listener.onScanFinished();
            }
        }

        public void cancel() {
            cancelled = true;
            view.removeCallbacks(this);
        }
    }
}
