/*
 * When its animation ends, sets item's value to sourceItem's value plus 20 dp, half the step
 * SlideLargeListener adds. It then stores item in VirusesActivity's leftViews under key 103,
 * replacing any earlier entry.
 */
package app.virus.ui;

import android.animation.Animator;

import app.imageutil.DimenUtil;
import app.virus.model.IconItem;

import clean.boost.app.viruse.VirusesActivity;

public class SlideSmallListener implements Animator.AnimatorListener {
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

    public SlideSmallListener(VirusesActivity activity, IconItem item, IconItem sourceItem) {
        this.activity = activity;
        this.item = item;
        this.sourceItem = sourceItem;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        item.value = sourceItem.value + DimenUtil.dpToPx(20.0f);
        activity.leftViews.put(103, item);
    }
}
