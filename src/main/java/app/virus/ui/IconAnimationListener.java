/*
 * Advances the app-icon scan animation in VirusesActivity, reading and updating the activity's
 * shared fields currentAppIndex, count, scanApps and leftViews. On start, when the current app
 * lies past the first and in range, it updates an item and may chain another animation. On end it
 * stores the animated item under key 101 and advances currentAppIndex. It then adds a faded
 * placeholder for the following app under key 100.
 */
package app.virus.ui;

import android.animation.Animator;
import android.widget.ImageView;

import app.imageutil.AppIconLoader;
import app.imageutil.DimenUtil;
import app.virus.model.IconItem;

import clean.boost.app.viruse.VirusesActivity;

public class IconAnimationListener implements Animator.AnimatorListener {
    public final VirusesActivity activity;
    public final IconItem item;
    public final IconItem sourceItem;

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    public IconAnimationListener(VirusesActivity activity, IconItem item, IconItem sourceItem) {
        this.activity = activity;
        this.item = item;
        this.sourceItem = sourceItem;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Skipped while currentAppIndex is 0. Example: with 3 apps and count 1,
        // updateItem(activity, 1) runs, count becomes 2, and addAnim is called because 2 < 3.
        if (activity.currentAppIndex != 0 && activity.currentAppIndex < activity.scanApps.size()) {
            VirusesActivity.updateItem(activity, activity.count);
            activity.count++;
            if (activity.count < activity.scanApps.size()) {
                activity.addAnim();
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        item.value = sourceItem.value;
        activity.leftViews.put(101, item);
        activity.currentAppIndex++;

        // Queue a faded placeholder showing the icon of the app after the current one.
        VirusesActivity v = activity;
        IconItem nextItem = new IconItem();
        ImageView imageView = new ImageView(v);
        imageView.setLayoutParams(v.imgApp1.getLayoutParams());
        nextItem.view = imageView;
        imageView.setAlpha(0.3f);
        nextItem.value = DimenUtil.dpToPx(-20.0f);
        v.leftViews.put(100, nextItem);
        // Example: with 3 apps, once currentAppIndex becomes 2 the check 3 < 3 fails, so the
        // placeholder is still added but no icon is loaded into it.
        if (v.currentAppIndex + 1 < v.scanApps.size()) {
            AppIconLoader.IconCacheHolder.INSTANCE.showIcon(imageView, v.scanApps.get(v.currentAppIndex + 1).packageName, 0);
        }
        v.fmScanAppIcon.addView(imageView);
    }
}
