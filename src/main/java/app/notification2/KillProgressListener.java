/*
 * Implements BatteryWindowView.Listener on behalf of SKService, storing the service as host. It
 * declares no methods of its own.
 */
package app.notification2;

import clean.boost.app.service.SKService;

import app.battery.wave.BatteryWindowView;

public class KillProgressListener implements BatteryWindowView.Listener {
    public final SKService host;

    public KillProgressListener(SKService service) {
        this.host = service;
    }
}
