/*
 * When the cleaning countdown ends, posts result message 2 to the activity's SelmeVioHandler,
 * which then opens the result screen showing selectedSize.
 */
package clean.boost.app.selmeVio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Message;

public class SelmeVioResultListener extends AnimatorListenerAdapter
{
    public final SelmeVioActivity activity;

    public SelmeVioResultListener(SelmeVioActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = Long.valueOf(this.activity.selectedSize);
        this.activity.handler.sendMessage(msg);
    }
}
