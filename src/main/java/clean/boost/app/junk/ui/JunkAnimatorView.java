/*
 * Animates fifteen circles around the view's center using a repeating ValueAnimator that
 * startAnimation creates. onSizeChanged stores each particle as an offset from the center. onDraw
 * multiplies that offset, the radius and the alpha by the particle's progress, so progress 1 draws
 * it at its outer position and 0 collapses it onto the center. Each animator frame changes
 * progress or y according to mode, then invalidates the view. Detaching cancels the animator and
 * attaching restarts it.
 */
package clean.boost.app.junk.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.imageutil.DimenUtil;

import java.util.Random;

public class JunkAnimatorView extends View {

	public Particle[] particles;
	public Paint paint;
	private ValueAnimator animator;
	public int mode = 2;//1上下跳动，2放大缩小,3一直放大
	/**
	 * x and y are the offset from the view center at progress 1, set in onSizeChanged; wobble is
	 * the frame counter that mode 1 bounces on.
	 */
	public class Particle {
		public float x;
		public float y;
		public float radius;
		public double progress;
		public int alpha;
		public int wobble;
	}

	public JunkAnimatorView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet, 0);
		paint = new Paint();
		particles = new Particle[15];
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new Particle();
		}
		paint.setAntiAlias(true);
		paint.setColor(0xFF2E73);

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		for (Particle particle : particles) {
			paint.setAlpha((int) (particle.alpha * particle.progress));
			float x = (float) (particle.x * particle.progress) + centerX;
			float y = (float) (particle.y * particle.progress) + centerY;

			float radius = (float) (particle.progress * particle.radius);
			canvas.drawCircle(x, y, radius, paint);
		}
	}

	public void startAnimation() {
		mode = 2;
		paint.setColor(0xFF2E73);
		if (animator != null) {
			animator.cancel();
		}
		// The animated value is never read; the animator only supplies per-frame callbacks, so the
		// fixed steps below make speed follow the frame rate.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
		animator = valueAnimator;

		long duration = 1000;
		valueAnimator.setDuration(duration);

		final int stepSize = DimenUtil.dpToPx(0.2f);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// The animator repeats forever; besides detaching, stop it once the host
				// activity is finishing.
				if (getContext() instanceof Activity
						&& ((Activity) getContext()).isFinishing()) {
					valueAnimator.cancel();
					return;
				}
				for (Particle particle : particles) {
					if (mode == 1) {// 上下跳动
						// Wobble runs from -50 to 49: negative values move the particle up by
						// stepSize and the rest move it down, and at 50 it wraps to -50, giving 50
						// frames up and 50 down per cycle.
						if (particle.wobble < 50) {
							particle.y =
									particle.wobble >= 0 ? particle.y + stepSize
											: particle.y - stepSize;
							particle.wobble += 1;
						} else {
							particle.wobble = -50;
						}
					} else if (mode == 2) {// 放大缩小
						// 圆的放大和缩小
						if (particle.progress >= 0) {
							particle.progress -= 0.02;
						} else {
							particle.progress = 1.1f;
						}
					} else if (mode == 3) {// 一直放大
						// The reverse of mode 2: grows from the center to 1.1, then restarts at 0.
						if (particle.progress >= 1.1) {
							particle.progress = 0f;
						} else {
							particle.progress += 0.02;
						}
					}

				}
				invalidate();
			}
		});
		valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
		valueAnimator.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts an animator cancelled by onDetachedFromWindow; nothing runs until
		// startAnimation has created one.
		if (animator != null && !animator.isStarted()) {
			animator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		float pivotX = w / 2f;
		float pivotY = h / 2f;

		float slope = (float) h / w;
		for (int i = 0; i < particles.length; i++) {
			Particle particle = particles[i];
			// region picks one of six cells, three columns by two rows (0 and 1 left, 2 and 3
			// middle, 4 and 5 right, even ones on top); radiant is 0, 1 or 2 and pushes later
			// particles a further half-size outward.
			int region = i % 6;
			int radiant = i / 6;
			int w3 = w / 3;
			int h2 = h / 2;

			int coreRadius = DimenUtil.dpToPx(25f);

			particle.radius = coreRadius + new Random().nextInt(DimenUtil.dpToPx(5f));
			particle.wobble = new Random().nextInt(100) - 50;
			particle.alpha = 255;

			//布置色块位置
			if (region == 0) {//随机位置偏左,但不可越过左边界
				// nextInt needs a positive bound, so each cell must be wider and taller than the
				// circle's diameter.
				particle.x = new Random().nextInt((int) (w3 - 2 * particle.radius)) + 1f * particle.radius;
				particle.y = new Random().nextInt((int) (h2 - 2 * particle.radius)) + 1f * particle.radius;
			} else if (region == 1) {
				particle.x = new Random().nextInt((int) (w3 - 2 * particle.radius)) + 1f * particle.radius;
				particle.y = new Random().nextInt((int) (h2 - 2 * particle.radius)) + 1f * particle.radius + h2;
			} else if (region == 2) {
				particle.x = new Random().nextInt((int) (w3 - 2 * particle.radius)) + 1f * particle.radius + w3;
				particle.y = new Random().nextInt((int) (h2 - 2 * particle.radius)) + 1f * particle.radius;
			} else if (region == 3) {//随机位置偏中间
				particle.x = new Random().nextInt((int) (w3 - 2 * particle.radius)) + 1f * particle.radius + w3;
				particle.y = new Random().nextInt((int) (h2 - 2 * particle.radius)) + 1f * particle.radius + h2;
			} else if (region == 4) {
				particle.x = new Random().nextInt((int) (w3 - 2 * particle.radius)) + 1f * particle.radius + 2 * w3;
				particle.y = new Random().nextInt((int) (h2 - 2 * particle.radius)) + 1f * particle.radius;
			} else {
				particle.x = new Random().nextInt((int) (w3 - 2 * particle.radius)) + 1f * particle.radius + 2 * w3;
				particle.y = new Random().nextInt((int) (h2 - 2 * particle.radius)) + 1f * particle.radius + h2;
			}
			// Projects the point from the center onto the view border in the same direction: with
			// w=1080, h=1920 and offset (-300, -600) the ratio 2 exceeds slope 1.78, so y becomes
			// -960 and x -480, a point on the top edge.
			float x = particle.x - pivotX;
			float y = particle.y - pivotY;
			float distanceSlope = Math.abs(y / x);
			if (distanceSlope > slope) {//在y轴中同等比例修改
				float distance = h / 2f / distanceSlope;
				particle.x = x > 0 ? radiant * pivotX + distance : -distance - radiant * pivotX;
				particle.y = y > 0 ? radiant * pivotY + h / 2f : -h / 2f - radiant * pivotY;
			} else {//在x轴中同等比例修改
				float distance = distanceSlope * w / 2;
				particle.x = x > 0 ? radiant * pivotX + w / 2f : -w / 2f - radiant * pivotX;
				particle.y = y > 0 ? radiant * pivotY + distance : -distance - radiant * pivotY;
			}
			// Starting progress is 0, 0.2, 0.4 and so on up to 2.8, so the particles reach the
			// center at different times.
			particle.progress = (i == 0 ? 0 : particles[i - 1].progress + 0.2f);
		}

	}
}
