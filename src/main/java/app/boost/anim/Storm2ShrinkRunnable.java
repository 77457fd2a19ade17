/*
 * Plays a shrink-into-the-center animation for an icon of a StormView2 after swapping in the
 * oval_for_boost drawable. The icon moves, halves in scale and fades together over 1.4 seconds,
 * without the rotation of the spin variant.
 */
package app.boost.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

import clean.boost.app.boost.view.StormView2;

import com.speedoptimize.tool.clean.R;

public class Storm2ShrinkRunnable implements Runnable {

    public final StormView2 stormView;
    public final ImageView icon;

    public Storm2ShrinkRunnable(StormView2 stormView, ImageView icon) {
        this.stormView = stormView;
        this.icon = icon;
    }

    @Override
    public void run() {
        icon.setImageDrawable(stormView.getResources().getDrawable(R.drawable.oval_for_boost));
        // The translation ends at half the view size minus half the icon size: width 1080 and icon
        // width 120 give 540 - 60 = 480.
        ObjectAnimator pa = ObjectAnimator.ofFloat(icon, "translationX", icon.getX(), stormView.width/2 - icon.getWidth()/2);
        ObjectAnimator pb = ObjectAnimator.ofFloat(icon, "translationY", icon.getY(), stormView.height/2 - icon.getHeight()/2);
        ObjectAnimator pc = ObjectAnimator.ofFloat(icon, "scaleY", 1F, 0.5F);
        ObjectAnimator pd = ObjectAnimator.ofFloat(icon, "scaleX", 1F, 0.5F);
        ObjectAnimator pe = ObjectAnimator.ofFloat(icon, "alpha", 1F, 0F);

        AnimatorSet as = new AnimatorSet();
        as.play(pa).with(pb).with(pd).with(pc).with(pe);
        as.setDuration(1400L);
        as.start();
    }
}
