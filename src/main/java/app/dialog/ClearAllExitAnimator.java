/*
 * Runs when an earlier animation ends and chains the clear-all exit. It tilts the junk head icon
 * open, then moves the five notification views toward the trash while shrinking them. It then
 * tilts the icon back and fades animView out. Last, on the UI thread, it deletes every
 * notification, broadcasts that all were deleted and opens ResultActivity with the cleared count.
 * Each stage starts from the end callback of the one before, so the order is fixed.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import clean.boost.app.message.MessageListActivity;
import clean.boost.app.result.ResultActivity;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;
import app.imageutil.PrefsHelper;

import model.MessageItem;

import java.util.Iterator;

// Flies the five icons into the trash one after another, then opens the result page.
public class ClearAllExitAnimator extends AnimatorListenerAdapter {
    public final MessageListActivity activity;

    public ClearAllExitAnimator(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Every view gets the same translationY target: the trash layout's y position less 320 dp.
        float y = this.activity.trashLayout.getY() - DimenUtil.dpToPx(320.0F);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.activity.notificationAnim1, "translationY", 0.0F, y);
        final ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.activity.notificationAnim1, "scaleX", 1.0F, 0.0F);
        final ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this.activity.notificationAnim1, "scaleY", 1.0F, 0.0F);
        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(this.activity.notificationAnim2, "translationY", 0.0F, y);
        final ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(this.activity.notificationAnim2, "scaleX", 1.0F, 0.0F);
        final ObjectAnimator ofFloat6 = ObjectAnimator.ofFloat(this.activity.notificationAnim2, "scaleY", 1.0F, 0.0F);
        ObjectAnimator ofFloat7 = ObjectAnimator.ofFloat(this.activity.notificationAnim3, "translationY", 0.0F, y);
        final ObjectAnimator ofFloat8 = ObjectAnimator.ofFloat(this.activity.notificationAnim3, "scaleX", 1.0F, 0.0F);
        final ObjectAnimator ofFloat9 = ObjectAnimator.ofFloat(this.activity.notificationAnim3, "scaleY", 1.0F, 0.0F);
        ObjectAnimator ofFloat10 = ObjectAnimator.ofFloat(this.activity.notificationAnim4, "translationY", 0.0F, y);
        final ObjectAnimator ofFloat11 = ObjectAnimator.ofFloat(this.activity.notificationAnim4, "scaleX", 1.0F, 0.0F);
        final ObjectAnimator ofFloat12 = ObjectAnimator.ofFloat(this.activity.notificationAnim4, "scaleY", 1.0F, 0.0F);
        ObjectAnimator ofFloat13 = ObjectAnimator.ofFloat(this.activity.notificationAnim5, "translationY", 0.0F, y);
        final ObjectAnimator ofFloat14 = ObjectAnimator.ofFloat(this.activity.notificationAnim5, "scaleX", 1.0F, 0.0F);
        final ObjectAnimator ofFloat15 = ObjectAnimator.ofFloat(this.activity.notificationAnim5, "scaleY", 1.0F, 0.0F);
        // Each flight lasts 150 ms and the delays step by 150 ms, so notificationAnim5 moves first
        // (no delay) and notificationAnim1 last (600 ms), each starting as the previous ends; the
        // whole sequence takes 750 ms.
        ofFloat.setDuration(150);
        ofFloat.setStartDelay(600);
        ofFloat2.setDuration(150);
        ofFloat2.setStartDelay(600);
        ofFloat3.setDuration(150);
        ofFloat3.setStartDelay(600);
        ofFloat4.setDuration(150);
        ofFloat4.setStartDelay(450);
        ofFloat5.setDuration(150);
        ofFloat5.setStartDelay(450);
        ofFloat6.setDuration(150);
        ofFloat6.setStartDelay(450);
        ofFloat7.setDuration(150);
        ofFloat7.setStartDelay(300);
        ofFloat8.setDuration(150);
        ofFloat8.setStartDelay(300);
        ofFloat9.setDuration(150);
        ofFloat9.setStartDelay(300);
        ofFloat10.setDuration(150);
        ofFloat10.setStartDelay(150);
        ofFloat11.setDuration(150);
        ofFloat11.setStartDelay(150);
        ofFloat12.setDuration(150);
        ofFloat12.setStartDelay(150);
        ofFloat13.setDuration(150);
        ofFloat14.setDuration(150);
        ofFloat15.setDuration(150);
        final AnimatorSet animatorSet = new AnimatorSet();
        // All fifteen animators start together; only their start delays produce the
        // one-after-another order.
        animatorSet.play(ofFloat13).with(ofFloat10).with(ofFloat7).with(ofFloat4).with(ofFloat).with(ofFloat15).with(ofFloat12).with(ofFloat9).with(ofFloat6).with(ofFloat3).with(ofFloat14).with(ofFloat11).with(ofFloat8).with(ofFloat5).with(ofFloat2);
        // Pivots 20 dp across and 30 dp down inside the icon and turns it 60 degrees
        // counterclockwise over 300 ms; fillAfter keeps it tilted until the reverse rotation runs.
        final RotateAnimation rotateAnimation = new RotateAnimation(0.0F, -60.0F, DimenUtil.dpToPx(20.0F), DimenUtil.dpToPx(30.0F));
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        this.activity.junkHeadIcon.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // The icon flights start only after the lid has finished opening.
                animatorSet.start();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Mirrors the opening rotation around the same pivot, returning the icon from -60
                // to 0 degrees.
                RotateAnimation rotateAnimation = new RotateAnimation(-60.0F, 0.0F, DimenUtil.dpToPx(20.0F), DimenUtil.dpToPx(30.0F));
                rotateAnimation.setDuration(300);
                rotateAnimation.setFillAfter(true);
                ClearAllExitAnimator.this.activity.junkHeadIcon.startAnimation(rotateAnimation);
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(ClearAllExitAnimator.this.activity.animView, "alpha", 1.0F, 0.0F);
                ofFloat.setDuration(600);
                ofFloat.start();
                ofFloat.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // The cleanup posts to the UI thread before touching the lists and
                        // starting the next activity.
                        ClearAllExitAnimator.this.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // With no list items nothing is deleted and no result page opens,
                                // so the activity stays on screen.
                                if (ClearAllExitAnimator.this.activity.listItems.size() <= 0) {
                                    return;
                                }
                                MessageListActivity listActivity = ClearAllExitAnimator.this.activity;
                                int size = listActivity.notifications.size();
                                // The first time the clean page is ever used, the shown count is
                                // one more than the notifications: with 4 notifications it reports
                                // 5 once, then 4 on later runs because the flag is stored as false
                                // below.
                                int i = PrefsHelper.getInstance().prefs.getBoolean("key_first_into_clean_page", true) ? size + 1 : size;
                                PrefsHelper prefsHelper = PrefsHelper.getInstance();
                                prefsHelper.editor.putBoolean("key_first_into_clean_page", false);
                                prefsHelper.editor.apply();
                                // Removes through the iterator so the list can shrink while it is
                                // walked; each notification is first deleted by id through the
                                // helper.
                                Iterator it = listActivity.notifications.iterator();
                                while (it.hasNext()) {
                                    MessageItem messageItem = (MessageItem) it.next();
                                    listActivity.notificationHelper.delete(messageItem.notification.id);
                                    it.remove();
                                }
                                // Tells any registered receivers that every notification has been
                                // cleared.
                                listActivity.sendBroadcast(new Intent("clean.boost.app.ACTION_DELETE_ALL_NOTIFICATION"));
                                Intent intent = new Intent();
                                intent.setClass(listActivity, ResultActivity.class);
                                intent.putExtra("result_from", 4);
                                // The result text is the clean_notification string formatted with
                                // the count computed above.
                                intent.putExtra("result_content", listActivity.getResources().getString(R.string.clean_notification, new Object[]{String.valueOf(i)}));
                                intent.putExtra("result_title", listActivity.getResources().getString(R.string.notification_title));
                                listActivity.startActivity(intent);
                                // Finishes the emptied list so Back from the result page does not
                                // return to it.
                                listActivity.finish();
                            }
                        });
                    }
                });
            }
        });
    }
}
