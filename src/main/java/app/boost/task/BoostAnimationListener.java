/*
 * Reacts to a boost animation on the given activity. When it starts, it fills the activity's
 * StormView with small icons, plus larger ones when that view holds more than three labels, each
 * handed to a runnable posted on a 200 ms stagger. When it ends, it swaps the loading icon for a
 * finish image and closes the activity with a true result.
 */
package app.boost.task;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import clean.boost.app.boost.activity.DeviceBoostActivity;
import clean.boost.app.boost.view.StormView;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;

import java.util.Random;

import app.boost.anim.StormShrinkRunnable;
import app.boost.anim.StormRandomSpinRunnable;

public class BoostAnimationListener implements Animation.AnimationListener {

    public final DeviceBoostActivity activity;

    public BoostAnimationListener(DeviceBoostActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.cleanLoadingIcon.clearAnimation();
        this.activity.cleanLoadingIcon.setImageResource(R.drawable.ico_finish);
        DeviceBoostActivity
                .finishWithResult(this.activity, true);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {

        StormView stormView = this.activity.stormView;
        Random random = new Random();

        // Posts 16 small icons at delays of 0, 200, ..., 3000 ms, and odd indices are moved to the
        // right edge.
        for (int i = 0; i < 16; i++) {
            ImageView img = new ImageView(stormView.getContext());
            img.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dpToPx(20.0F),
                    DimenUtil.dpToPx(20.0F)));
            stormView.addView(img);
            if (i % 2 != 0) {
                img.setX(stormView.width - img.getWidth());
            }
            // Y falls between height/4 and height/4 + height/3 - 1, e.g. 300 to 699 for a height
            // of 1200; nextInt throws if height is below 3.
            int randomOffset = random.nextInt(stormView.height / 3);
            img.setY(stormView.height / 4 + randomOffset);
            stormView.postDelayed(new StormShrinkRunnable(stormView, img), i * 200);
            if (i > 16) {
                break;
            }
        }

        // The larger icons go on the opposite side (even indices go right), and the check after
        // posting returns at index 17, so at most 18 are added.
        if (stormView.labels.size() > 3) {
            for (int i = 0; i < stormView.labels.size(); i++) {
                ImageView img = new ImageView(stormView.getContext());
                img.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dpToPx(40.0F),
                        DimenUtil.dpToPx(40.0F)));
                stormView.addView(img);
                if (i % 2 == 0) {
                    img.setX(stormView.width - img.getWidth());
                }
                int randomOffset = random.nextInt(stormView.height / 4);
                img.setY(stormView.height / 4 + randomOffset);
                stormView.postDelayed(new StormRandomSpinRunnable(stormView, img), i * 200);
                if (i > 16) {
                    return;
                }
            }
        }
    }
}
