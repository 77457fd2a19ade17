/*
 * Listens to a CpuCoolImageView animation and flags the view while it runs. When the animation
 * ends with a callback set, it records the finish time in shared preferences and moves from the
 * callback's activity to ResultActivity.
 */
package clean.boost.app.base.view;

import android.animation.Animator;
import android.content.Intent;

import clean.boost.app.result.ResultActivity;

import com.speedoptimize.tool.clean.R;

import app.imageutil.PrefsHelper;

import app.tallarix.listener.CpuCoolImageClickListener;

public class CoolImageAnimListener implements Animator.AnimatorListener {
	public final CpuCoolImageView view;
	public final CpuCoolImageView.CoolCallback callback;

	@Override
	public void onAnimationStart(Animator animator) {
		view.animFinished = false;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// Android also calls this after a cancel, so a cancelled run still navigates when a
		// callback is set.
		view.animFinished = true;
		if (callback != null) {
			// The callback must be a CpuCoolImageClickListener; any other type throws
			// ClassCastException here.
			CpuCoolImageClickListener clickListener = (CpuCoolImageClickListener) callback;
			PrefsHelper prefs = PrefsHelper.getInstance();
			long now = System.currentTimeMillis();
			prefs.editor.putLong("key_clean_cpu_time", now);
			prefs.editor.apply();
			Intent intent = new Intent(clickListener.activity, ResultActivity.class);
			intent.putExtra("result_from", 5);
			intent.putExtra("result_title", clickListener.activity.getResources().getString(R.string.cpu_cooler));
			intent.putExtra("style", 1);
			clickListener.activity.startActivity(intent);
			// Finishing after startActivity drops the cooling screen, so back does not return to
			// it.
			clickListener.activity.finish();
		}
	}

	@Override
	public void onAnimationCancel(Animator animator) {

	}

	@Override
	public void onAnimationRepeat(Animator animator) {

	}

	public CoolImageAnimListener(CpuCoolImageView view, CpuCoolImageView.CoolCallback callback) {
		this.view = view;
		this.callback = callback;
	}
}
