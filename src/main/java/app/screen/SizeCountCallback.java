/*
 * Completion callback for the pre-API-26 initial size pass. Every instance shares one counter
 * array and the map of queried packages. The completion that brings the count to the map's size
 * posts onSizesLoaded to the listeners and sets sizesLoaded.
 */
package app.screen;

import task.TaskExecutor;

import java.util.HashMap;

public class SizeCountCallback implements InstalledAppsManager.PackageSizeObserver.SizeCallback {

    public final InstalledAppsManager owner;
    public final long[] counter;
    public final HashMap map;

    public SizeCountCallback(InstalledAppsManager owner, long[] counter, HashMap map){
        this.owner = owner;
        this.counter = counter;
        this.map = map;
    }

    @Override
    public void onComplete() {
        counter[0]++;
        // With 3 packages, the third onComplete makes counter[0] equal 3 and fires; any later call
        // pushes it past the size and does not fire again.
        if (counter[0] == map.size()) {

            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {

                    for (InstalledAppsManager.AppListener listener: owner.listeners) {
                        listener.onSizesLoaded();
                    }

                    owner.sizesLoaded = Boolean.TRUE;
                }
            });

        }
    }
}
