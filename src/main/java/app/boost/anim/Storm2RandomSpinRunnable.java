/*
 * Plays one spin-into-the-center animation for an icon of a StormView2. It takes a random name
 * from the view's labels list and shows that app's icon. It then rotates, shrinks, fades and moves
 * the icon all at once over 1.6 seconds.
 */
package app.boost.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import clean.boost.app.boost.view.StormView2;

import java.util.Random;

import app.imageutil.AppUtils;

public class Storm2RandomSpinRunnable implements Runnable {

    public final StormView2 stormView;
    public final ImageView icon;

    public Storm2RandomSpinRunnable(StormView2 stormView, ImageView icon) {
        this.stormView = stormView;
        this.icon = icon;
    }

    @Override
    public void run() {
        // nextInt throws IllegalArgumentException when labels is empty, so the list must hold at
        // least one name per run.
        int r = new Random().nextInt(stormView.labels.size());
        String pn = stormView.labels.get(r);
        // Removing the chosen name keeps later runs from picking it again; remove(Object) drops
        // the first equal entry.
        stormView.labels.remove(pn);
        Drawable drawable = AppUtils.getAppIcon(stormView.getContext(), pn);
        icon.setImageDrawable(drawable);
        ObjectAnimator pa = ObjectAnimator.ofFloat(icon, "translationX", icon.getX(), stormView.width/2 - icon.getWidth()/2);
        ObjectAnimator pb = ObjectAnimator.ofFloat(icon, "translationY", icon.getY(), stormView.height/2 - icon.getHeight()/2);
        ObjectAnimator pc = ObjectAnimator.ofFloat(icon, "rotation", 0F, 360F);
        ObjectAnimator pd = ObjectAnimator.ofFloat(icon, "scaleY", 1F, 0.5F);
        ObjectAnimator pe = ObjectAnimator.ofFloat(icon, "scaleX", 1F, 0.5F);
        ObjectAnimator pf = ObjectAnimator.ofFloat(icon, "alpha", 1F, 0F);

        AnimatorSet as = new AnimatorSet();
        as.play(pc).with(pa).with(pb).with(pe).with(pd).with(pf);
        as.setDuration(1600L);
        as.start();
    }
}
