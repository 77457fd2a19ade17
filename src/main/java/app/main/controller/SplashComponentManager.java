/*
 * Lazily created singleton that re-enables the splash launcher activity when the package manager
 * reports it disabled. The context from the first getInstance call is kept for the process
 * lifetime; later calls ignore theirs.
 */
package app.main.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import clean.boost.app.App;
import clean.boost.app.main.SplashNActivity;

public class SplashComponentManager {

    public Context context;
    public static SplashComponentManager instance;

    /**
     * Creation is checked a second time under the class lock, so two threads racing on first use
     * build only one instance.
     */
    public static SplashComponentManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SplashComponentManager.class) {
                if (instance == null) {
                    instance = new SplashComponentManager(context);
                }
            }
        }
        return instance;
    }

    public SplashComponentManager(Context context) {
        this.context = context;
    }

    // 启动页组件被禁用时重新启用
    public void enableSplashLauncher() {
        try{
            int splashLauncherSetting = App.instance.getPackageManager()
                    .getComponentEnabledSetting(new ComponentName(App.instance, SplashNActivity.class));
            // Only an explicit disabled state triggers the change; default or enabled states are
            // left as they are. The state is read through the App instance but written through the
            // stored context, and an exception from either step is swallowed.
            boolean disabled = splashLauncherSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

            if (disabled) {
                try{
                    context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, SplashNActivity.class),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }catch(Exception e){
                    // we just gonna ignore the exception
                }
            }
        }catch(Exception e){
            // we just gonna ignore the exception
        }
    }
}
