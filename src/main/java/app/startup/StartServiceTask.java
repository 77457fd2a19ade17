/*
 * Runnable that logs an event, records app.startTime in whole seconds, and starts MainService
 * through startForegroundService; a failure to start is caught and logged as a separate event
 * instead of propagating.
 */
package app.startup;

import android.content.Intent;

import clean.boost.app.App;
import clean.boost.app.service.MainService;

import app.analytics.AnalyticsHelper;

public class StartServiceTask implements Runnable {
    public final App app;
    @Override
    public void run() {
        AnalyticsHelper.logEvent("Start Main Service");
        app.startTime = System.currentTimeMillis() / 1000L;
        try {
            app.startForegroundService(new Intent(App.instance, MainService.class));
        } catch (Exception unused) {
            AnalyticsHelper.logEvent("启动Main Service崩溃");
        }
    }
    public StartServiceTask(App app) {
        this.app = app;
    }
}
