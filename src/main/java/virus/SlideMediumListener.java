/*
 * Listens to the slide-out animation of one icon, and only the end event acts. It removes the
 * icon's view from fmScanAppIcon and clears slot 103 of leftViews when that slot still holds this
 * item.
 */
package virus;

import android.animation.Animator;

import app.virus.model.IconItem;

import clean.boost.app.viruse.VirusesActivity;

/**
 * The icon in the last slot slides out of the frame; at the end its view is removed and the slot
 * is freed unless another icon has already moved into it.
 */
public class SlideMediumListener implements Animator.AnimatorListener {
    public final VirusesActivity activity;
    public final IconItem item;

    public SlideMediumListener(VirusesActivity virusesActivity, IconItem iconModel) {
        activity = virusesActivity;
        item = iconModel;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The view is removed whether or not the slot still belongs to this item.
        activity.fmScanAppIcon.removeView(item.view);
        // This is an identity check: if a newer icon has already taken slot 103, its entry is left
        // in place.
        if (activity.leftViews.get(103) == item) {
            activity.leftViews.remove(103);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
