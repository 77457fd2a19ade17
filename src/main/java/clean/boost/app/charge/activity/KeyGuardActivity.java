/*
 * A blank full-screen activity that is raised over a secure lock screen, asks the window to
 * dismiss the keyguard, and closes itself once the user unlocks or taps the root view.
 * launchIfLocked is the entry point and starts it only when the keyguard is both locked and
 * secure. onCreate sets the window flags and registers unlockReceiver, and onDestroy unregisters
 * it.
 */
package clean.boost.app.charge.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.speedoptimize.tool.clean.R;

public class KeyGuardActivity extends Activity {
    /**
     * ACTION_USER_PRESENT arrives after the user gets past the keyguard, so the activity ends as
     * soon as it is no longer needed.
     */
    public BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                finish();
            }
        }
    };

    public static void launchIfLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as unlocked, so nothing is launched.
        boolean locked = keyguardManager == null ? false : keyguardManager.isKeyguardLocked();
        if (locked) {
            keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            boolean secured = keyguardManager == null ? false : keyguardManager.isKeyguardSecure();
            if (secured) {
                Intent intent = new Intent(context, KeyGuardActivity.class);
                // NEW_TASK lets this start from a non-activity context. CLEAR_TASK clears whatever
                // task the activity lands in before it starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_blank);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        window.setAttributes(attributes);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(unlockReceiver, intentFilter);

        // Tapping anywhere on the root view closes the activity without waiting for an unlock.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(unlockReceiver);
        unlockReceiver = null;
    }
}
