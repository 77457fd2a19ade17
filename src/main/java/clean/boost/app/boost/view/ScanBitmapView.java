/*
 * Draws an animated scan panel: a background fill, a shaded rectangle, icon bitmaps, a covering
 * band in the background color, and a horizontal scan line. The constructor builds the paint and
 * rects and starts an endless, reversing animator, and gives this view to ScanUpdateListener and
 * ScanRepeatListener. onDraw reads the public fields scanY, shader, shaderRect, bgRect, alpha and
 * logos on every frame. onSizeChanged stores the size that getLogoDst uses to place new icons at
 * random, spaced-out spots.
 */
package clean.boost.app.boost.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.imageutil.DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.boost.anim.ScanRepeatListener;
import app.boost.anim.ScanUpdateListener;

public class ScanBitmapView extends View {

    /**
     * icons collects the bitmaps accepted by setIcons; logos holds the placed sprites that onDraw
     * actually paints.
     */
    public List<Bitmap> icons = new ArrayList<>();
    public List<IconSprite> logos = new ArrayList<>();
    public Shader shader;
    public Paint paint;
    public int bgColor = Color.parseColor("#1F2497");
    public int lineColor =  Color.parseColor("#00C4E1");
    public ValueAnimator animator;
    public float scanY;
    public int viewWidth;
    public int viewHeight;
    public Rect shaderRect;
    public Rect bgRect;
    public PaintFlagsDrawFilter drawFilter;
    /**
     * Length of one animator pass in milliseconds; with REVERSE mode, a pass from 1 to 0 and the
     * pass back take 2000 ms each.
     */
    public long duration = 2000;
    public int logoSize = DimenUtil.dpToPx(36);
    /**
     * Alpha used for the icon pass only; at 0 the icon loop is skipped entirely.
     */
    public int alpha = 255;

    public boolean running = false; //是否在运行中
    /**
     * Every getLogoDst call adds one, retries included, and nothing in this class resets it. Once
     * it passes 5, a colliding spot is accepted on the first try.
     */
    public int attempts = 0; //获取充电logo次数

    public ScanBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Color.parseColor("#8000C4E1");
        // Forces this view onto a software layer instead of a hardware-accelerated one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(bgColor);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DimenUtil.dpToPx(2));
        bgRect = new Rect();
        shaderRect = new Rect();
        // Once set on the canvas in onDraw, this filter adds anti-aliasing and bitmap filtering to
        // every draw, which smooths icons scaled from src to dst.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Runs 1 to 0 with deceleration, then 0 to 1, forever. It starts inside the constructor,
        // so it can tick before onSizeChanged, while viewWidth and viewHeight are still 0.
        animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());//减速
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);

        //动画刷新监听
        animator.addUpdateListener(new ScanUpdateListener(this));
        animator.addListener(new ScanRepeatListener(this));
        animator.start();
    }

    public Rect getLogoDst() {
        attempts += 1;
        // left falls in [logoSize, viewWidth - 2*logoSize). Example: width 1080 and logoSize 108
        // give 0..756 + 108, so [108, 864), which keeps at least one icon width clear on the
        // right.
        int left = (int) (Math.random() * (viewWidth - logoSize * 3) + logoSize);
        // top falls in [56dp, viewHeight - 40dp - logoSize). Example at 3x density with height
        // 1920: 168 + random*(1920-120-168-108), so [168, 1692), and the icon bottom stays above
        // 1800.
        int top = (int) (Math.random() * ((viewHeight - DimenUtil.dpToPx(40)) - DimenUtil.dpToPx(56) - logoSize) + DimenUtil.dpToPx(56));
        for (IconSprite logo : logos) {
            // Counts as a collision when the spot is less than two icon widths apart horizontally
            // and less than one icon height apart vertically from a sprite's stored x,y.
            if (Math.abs(left - logo.x) < logoSize * 2 && Math.abs(top - logo.y) < logoSize) {
                if (attempts > 5) {
                    return new Rect(left, top, left + logoSize, top + logoSize);
                }
                // Retries with a fresh random point; the attempts cap above bounds this recursion.
                return getLogoDst();
            }
        }
        return new Rect(left, top, left + logoSize, top + logoSize);
    }

    /**
     * A placed icon: src is the bitmap region to draw, dst is where it lands, and x,y are the
     * coordinates getLogoDst tests for overlap. The class is non-static, so instances need an
     * enclosing view.
     */
    public class IconSprite {
        public Rect src;
        public Rect dst;
        public Bitmap bitmap;
        public int x;
        public int y;
        public IconSprite(Rect src, Rect dst, Bitmap bitmap, int x, int y) {
            this.src = src;
            this.dst = dst;
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Step 1: 绘制背景色
        canvas.drawColor(bgColor);

        /**
         * Step 2: 绘制动态渐变图形
         */
        paint.setShader(shader);
        // If shader is null, this rectangle is filled with whatever color the paint last held,
        // which is lineColor from the previous frame.
        canvas.drawRect(shaderRect, paint);

        /**
         * Step 3: 绘制icon
         */
        paint.setAlpha(alpha);
        // The draw filter stays set on the canvas for the band and the line as well.
        canvas.setDrawFilter(drawFilter);
        if (alpha > 0) {
            for (int i=0; i<logos.size(); i++) {
                IconSprite tmp = logos.get(i);
                // Scales the src region of the bitmap into dst, drawn over the shaded rectangle.
                canvas.drawBitmap(tmp.bitmap, tmp.src, tmp.dst, paint); //在已有图形上直接画Bitmap
            }
        }

        // Step 4: 封顶
        paint.setShader(null);
        // setColor also replaces the paint's alpha, so the icon alpha does not carry into the band
        // or the line.
        paint.setColor(bgColor);
        // The band is drawn after the icons, so it hides any part of an icon lying inside bgRect.
        canvas.drawRect(bgRect, paint);

        // Step 5: 绘制扫描线
        paint.setShader(null);
        paint.setColor(lineColor);
        // Spans the full stored width at the animated y position.
        canvas.drawLine(0, scanY, viewWidth, scanY, paint);
    }

    /**
     * Returns a random value in [0, max) that is not in pickedSet, retrying recursively on a hit;
     * example with max 3 and set {0,2}: it retries until it draws 1. Callers must leave at least
     * one value unpicked, because this only returns on an unpicked value.
     */
    public final int pickUnusedRandom(Set<Integer> pickedSet, int max) {
        int index = (int) (Math.random()*max);
        if (pickedSet.contains(index)) {
            return pickUnusedRandom(pickedSet, max);
        } else {
            return index;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These feed the placement ranges in getLogoDst and the scan line's length.
        viewWidth = w;
        viewHeight = h;
    }

    public void setIcons(Bitmap bitmap) {
        // Null bitmaps and bitmaps with no width or height are dropped without notice.
        if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) icons.add(bitmap);
    }
}
