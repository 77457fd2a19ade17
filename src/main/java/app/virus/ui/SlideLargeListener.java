/*
 * When its animation ends, sets item's value to sourceItem's value plus 40 dp converted by
 * DimenUtil.dpToPx. It then stores item in VirusesActivity's leftViews under key 102, replacing
 * any earlier entry there. Its other animation callbacks do nothing.
 */
package app.virus.ui;

import android.animation.Animator;

import app.imageutil.DimenUtil;
import app.virus.model.IconItem;

import clean.boost.app.viruse.VirusesActivity;

public class SlideLargeListener implements Animator.AnimatorListener {
    public final VirusesActivity activity;
    public final IconItem item;
    public final IconItem sourceItem;

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    public SlideLargeListener(VirusesActivity activity, IconItem item, IconItem sourceItem) {
        this.activity = activity;
        this.item = item;
        this.sourceItem = sourceItem;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        item.value = sourceItem.value + DimenUtil.dpToPx(40.0f);
        activity.leftViews.put(102, item);
    }
}
