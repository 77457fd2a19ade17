/*
 * Rebuilds the sprite set of a ScanBitmapView between scan passes, driven by the animator's repeat
 * callbacks. Each repeat flips the view's shared running flag. When the flag was set, the view's
 * logos are cleared and refilled with at most five icon sprites, and alpha is reset to full. The
 * refill therefore happens on every other repeat.
 */
package app.boost.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Rect;

import clean.boost.app.boost.view.ScanBitmapView;

import java.util.HashSet;

public class ScanRepeatListener extends AnimatorListenerAdapter {

    public final ScanBitmapView view;

    public ScanRepeatListener(ScanBitmapView view) {
        super();
        this.view = view;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);

        if (view.running) {
            view.logos.clear();
            view.running = false;
            view.alpha = 255;
            // With no measured size there is nowhere to place sprites, so logos stays empty until
            // a later pass.
            if (view.viewWidth <= 0 || view.viewHeight <= 0) {
                // hasn't drawn yet
            } else {
                if (view.icons.size() <= 5) {
                    for (int i = 0; i < view.icons.size(); ++i) {
                        Bitmap bitmap = view.icons.get(i);
                        view.attempts = 0;
                        Rect dst = view.getLogoDst();
                        view.logos.add(view.new IconSprite(new Rect(0, 0, bitmap.getWidth(),
                                bitmap.getHeight()), dst, bitmap, dst.left, dst.top));
                    }
                } else {
                    // With more than five icons, five distinct indices are drawn; picked collects
                    // them so pickUnusedRandom can skip ones already used.
                    HashSet<Integer> picked = new HashSet<Integer>();
                    for (int i = 0; i < 5; ++i) {
                        int pick = view.pickUnusedRandom(picked, view.icons.size() - 1);
                        picked.add(pick);

                        Bitmap bitmap = view.icons.get(pick);
                        view.attempts = 0;
                        Rect dst = view.getLogoDst();
                        view.logos.add(view.new IconSprite(new Rect(0, 0, bitmap.getWidth(),
                                bitmap.getHeight()), dst, bitmap, dst.left, dst.top));
                    }
                }
            }

            view.running = false;
        } else {
            view.running = true;
        }
    }
}
