/*
 * Posted after the API 26+ size pass; it calls onSizesLoaded on each owner listener, then sets
 * sizesLoaded so that later addListener calls replay that event.
 */
package app.screen;

public class InitCompleteNotifier implements Runnable {
    public final InstalledAppsManager owner;

    public InitCompleteNotifier(InstalledAppsManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        for (InstalledAppsManager.AppListener listener : owner.listeners) {
            listener.onSizesLoaded();
        }
        owner.sizesLoaded = Boolean.TRUE;
    }
}
