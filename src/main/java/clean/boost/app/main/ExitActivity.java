/*
 * Shows the exit screen and rotates its icon for 1.5 seconds with an accelerate-decelerate curve,
 * then finishes itself from the AnimatorSet's end listener. Back is ignored, so only the end of
 * the animation closes the screen.
 */
package clean.boost.app.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import app.ui.base.BaseActivity;

import com.speedoptimize.tool.clean.R;

public class ExitActivity extends BaseActivity {
    public AnimatorSet animatorSet;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        ImageView iconImg=findViewById(R.id.icon);
        animatorSet = new AnimatorSet();
        // Given a single value, the animator starts from the icon's current rotation and ends at
        // 0.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(iconImg, "rotation", 0f);
        rotation.setDuration(1500);
        rotation.setInterpolator(
                new AccelerateDecelerateInterpolator()
        );
        animatorSet.play(rotation);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        animatorSet.start();
    }

    @Override
    public void onBackPressed() {
    }
}
