/*
 * A CleanCallback whose start and end hooks do nothing. The activity argument is accepted but not
 * kept.
 */
package mireria;

import app.cleanup2.CleanCallback;
import clean.boost.app.junk.MireRiaActivity;

public class EmptyCleanCallback implements CleanCallback {
	
	public EmptyCleanCallback(MireRiaActivity mireRiaActivity) {
	
	}
	
	@Override
	public void onStart() {
	
	}
	
	@Override
	public void onEnd() {
	
	}
}
