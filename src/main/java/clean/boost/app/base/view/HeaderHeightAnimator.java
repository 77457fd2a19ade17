/*
 * Animates a StickyLayout header height off the UI thread. run posts one height per step every 10
 * ms, then posts a final task that sets the layout status and notifies its stateListener.
 */
package clean.boost.app.base.view;

public class HeaderHeightAnimator extends Thread {
	public final StickyLayout layout;
	public final int steps;
	public final int endHeight;
	public final int startHeight;
	public final float stepSize;
	public final boolean restoreOriginal;
	public final int targetState;

	@Override
	public void run() {
		for (int i = 0; i < steps; i++) {
			// Heights go start, start+stepSize, and so on, with the last step set to endHeight
			// exactly so truncation cannot leave it short; e.g. start 100, stepSize 20 and 5 steps
			// give 100, 120, 140, 160, then endHeight.
			final int height = (i == steps - 1) ? endHeight : (int) (startHeight + (stepSize * i));
			layout.post(new Runnable() {
				@Override
				public void run() {
					layout.setHeaderHeight(height);
				}
			});
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// These are posted to the UI thread right after the last height, so the stateListener is
		// called on the UI thread.
		layout.post(new Runnable() {
			@Override
			public void run() {
				if (restoreOriginal) {
					layout.setOriginalHeaderHeight(endHeight);
				}

				int state = layout.status = targetState;
				if (layout.stateListener != null) {
					layout.stateListener.onStateChanged(state);
				}
			}
		});
	}

	public HeaderHeightAnimator(StickyLayout layout, String name, int steps, int endHeight, int startHeight, float stepSize, boolean restoreOriginal, int targetState) {
		super(name);
		this.layout = layout;
		this.steps = steps;
		this.endHeight = endHeight;
		this.startHeight = startHeight;
		this.stepSize = stepSize;
		this.restoreOriginal = restoreOriginal;
		this.targetState = targetState;
	}
}
