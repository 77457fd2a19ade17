/*
 * Turns a view into a particle burst once the shake animation ends. It works out the view's area
 * relative to the wave view, hides the view, and gets a bitmap of it: either the bitmap of an
 * ImageView's BitmapDrawable or a fresh render of the view. It then starts a BubbleAnimator that
 * is registered in wave.bubbles so the wave view draws it. BubbleEndListener runs when the burst
 * ends, or right away when no bitmap can be made.
 */
package app.battery.wave;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class BubbleBitmapListener implements Animator.AnimatorListener {

    public final View view;
    public final BubbleWaveView.Callback callback;
    public final BubbleWaveView wave;

    public void onAnimationCancel(Animator anim) {
    }

    public void onAnimationRepeat(Animator anim) {
    }

    public void onAnimationStart(Animator animation) {
    }

    public BubbleBitmapListener(BubbleWaveView wave, final View view, final BubbleWaveView.Callback callback) {
        this.wave = wave;
        this.view = view;
        this.callback = callback;
    }

    public void onAnimationEnd(Animator animation) {
        Rect mRect = new Rect();
        this.view.getGlobalVisibleRect(mRect);
        int[] location = new int[2];
        this.wave.getLocationOnScreen(location);
        // getGlobalVisibleRect gives coordinates in the window; subtracting the wave view's screen
        // position moves the rectangle into the wave view's own coordinates, which onDraw uses.
        mRect.offset(-location[0], -location[1]);
        int paddingX = this.wave.padding[0];
        int paddingY = this.wave.padding[1];
        // A negative inset grows the rectangle by the wave view's padding (32 dp) on every side,
        // so the burst's bounds and arc heights are larger than the view itself.
        mRect.inset(-paddingX, -paddingY);
        // The real view vanishes as the particles take over.
        this.view.setVisibility(View.GONE);
        BubbleWaveView wave = this.wave;
        final View view = this.view;

        Bitmap bmp;
        Drawable drawable;
        // An ImageView showing a BitmapDrawable gives its bitmap directly, without drawing
        // anything.
        if ((view instanceof ImageView) && (drawable = ((ImageView) view).getDrawable()) != null
                && (drawable instanceof BitmapDrawable)) {
            bmp = ((BitmapDrawable) drawable).getBitmap();
        } else {
            view.clearFocus();
            // Otherwise a new ARGB_8888 bitmap the size of the view is made, and the view is drawn
            // into it.
            bmp = BitmapUtils.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888, 1);

            if (bmp != null) {
                Canvas canvas = BitmapUtils.RECYCLE;
                // The canvas is shared through BitmapUtils.RECYCLE, so it is locked while a bitmap
                // is attached, and the bitmap is detached again before the lock is released.
                synchronized (canvas) {
                    canvas.setBitmap(bmp);
                    view.draw(canvas);
                    canvas.setBitmap(null);
                }
            }
        }
        if (bmp == null) {
            // Without a bitmap there is no burst, so the queue moves on at once.
            new BubbleEndListener(wave, callback).onAnimationEnd(null);
            return;
        }
        BubbleAnimator mBubbleAnimator = new BubbleAnimator(wave, bmp, mRect);
        mBubbleAnimator.addListener(new BubbleEndListener(wave, callback));
        mBubbleAnimator.setStartDelay(300);
        mBubbleAnimator.setDuration(1024);
        // Registered before start so that the wave view's onDraw already iterates over it when the
        // first invalidate arrives.
        wave.bubbles.add(mBubbleAnimator);
        mBubbleAnimator.start();
    }

}
