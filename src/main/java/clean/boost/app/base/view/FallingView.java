/*
 * Shows snowflake images drifting down or up across a FrameLayout. spawnFlake adds one flake
 * animated over 2500 ms and queues a message whose handler calls spawnFlake again, so one call
 * starts a loop spawning about every half second. onLayout records the size that spawning and
 * onMeasure rely on, and flakes appear only after a layout.
 */
package clean.boost.app.base.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.speedoptimize.tool.clean.R;

import app.imageutil.DimenUtil;

import widgets.FallingEndListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FallingView extends FrameLayout {

	public Context context;
	public int viewWidth;
	public int viewHeight;
	public FallDirection direction = FallDirection.DOWN;
	public int flakeSize = DimenUtil.dpToPx(46.0F);
	public Random random = new Random();
	public List<AnimatorSet> animators = new ArrayList<>();
	public FallingHandler handler;
	public long lastSpawnTime;
	public boolean laidOut = false;

	public enum FallDirection {
		UP,
		DOWN;
	}

	public FallingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (handler == null) {
			handler = new FallingHandler(this);
		}
	}

	private float getRandomFactor() {
		// nextInt(6) gives 0 to 5, so the factor runs from 5/10 to 10/10, i.e. 0.5 to 1.0.
		return (random.nextInt(6) + 5) * 1.0f / 10;
	}

	private float getRandomX() {
		// Keeps a flake-sized margin on both sides: with viewWidth 1080 and flakeSize 138, x runs
		// 138 to 941. viewWidth must exceed twice flakeSize or nextInt throws.
		return (random.nextInt(viewWidth - flakeSize * 2) + flakeSize) * 1.0f;
	}

	public void setOrientation(FallDirection fallDirection) {
		direction = fallDirection;
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = getWidth();
		viewHeight = getHeight();
		laidOut = true;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Before the first layout these are 0, so unspecified or at-most specs measure to the last
		// laid-out size, or 0.
		int widthSize = viewWidth;
		int heightSize = viewHeight;
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		if (wMode == MeasureSpec.EXACTLY) {
			widthSize = widthSpecSize;
		} else if (wMode == MeasureSpec.AT_MOST) {
			widthSize = Math.min(widthSize, widthSpecSize);
		}
		if (hMode == MeasureSpec.EXACTLY) {
			heightSize = heightSpecSize;
		} else if (hMode == MeasureSpec.AT_MOST) {
			heightSize = Math.min(heightSize, heightSpecSize);
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	// Schedules the next spawn and, once laid out, adds one animated flake
	public void spawnFlake() {
		// Queued before the laidOut check, so the loop keeps running and starts adding flakes once
		// layout happens.
		handler.sendEmptyMessageDelayed(0, 500);
		if (laidOut) {
			ImageView imageView = new ImageView(context);
			float scale = getRandomFactor();
			LayoutParams layoutParams = new LayoutParams(flakeSize, flakeSize);
			imageView.setImageResource(R.drawable.cpu_snow);
			imageView.setLayoutParams(layoutParams);
			addView(imageView);

			imageView.setScaleX(scale);
			imageView.setScaleY(scale);
			imageView.setX(getRandomX());
			int endY = 0;
			int startY = 0;
			if (direction == FallDirection.DOWN) {
				// Down starts one flake above the top and ends one flake above the bottom; up
				// starts below the bottom and ends one flake below the top.
				startY = -flakeSize;
				endY = viewHeight - flakeSize;
			} else {
				startY = viewHeight + flakeSize;
				endY = flakeSize;
			}
			imageView.setY(startY);
			ObjectAnimator fall = ObjectAnimator.ofFloat(imageView, "translationY", startY, endY);
			// Alpha starts at its own random 0.5 to 1.0 and fades to 0 during the move.
			ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(imageView, "alpha", getRandomFactor(), 0);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(2500);
			animatorSet.play(fall).with(alphaAnim);
			animatorSet.start();
			animators.add(animatorSet);

			animatorSet.addListener(new FallingEndListener(this, imageView, animatorSet));
		}
	}

	public static class FallingHandler extends Handler {

		public WeakReference<FallingView> viewRef;

		public FallingHandler(FallingView fallingView) {
			// A weak reference lets the view be collected while messages are queued; once it is
			// gone, handleMessage returns without rescheduling, ending the loop.
			viewRef = new WeakReference<>(fallingView);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FallingView view = viewRef.get();
			if (view == null) {
				return;
			}
			if (msg.what == 0) {
				long now = System.currentTimeMillis();
				// Each spawn queues another message, so extra spawnFlake calls start parallel
				// chains; a message within 300 ms of the last spawn is dropped and its chain ends,
				// e.g. chains firing at 500 and 600 ms leave only the first.
				if (now - view.lastSpawnTime >= 300) {
					view.spawnFlake();
					view.lastSpawnTime = System.currentTimeMillis();
				}
			}
		}
	}
}
