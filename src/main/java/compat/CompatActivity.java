/*
 * Gives each screen a back helper whose handleBack finishes the activity that owns it.
 */
package compat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the app's activities: AppCompat plus the back helper the screens call when
 * they leave.
 */
public abstract class CompatActivity extends AppCompatActivity {

    /**
     * An inner-class instance, so handleBack finishes this very activity; final, so it is never
     * replaced.
     */
    public final BackHandler backHandler = new BackHandler();

    /** Plain back: ends the screen. */
    public class BackHandler {
        public void handleBack() {
            finish();
        }
    }
}
