/*
 * Keeps content intents in a process-wide synchronized map, so any thread can store or fetch them
 * by the key keyOf builds.
 */
package model;

import android.app.PendingIntent;

import java.util.Map;
import java.util.Collections;
import java.util.HashMap;

/**
 * Content intents of intercepted notifications, keyed by package_notificationId_postTime.
 */
public class PendingIntentStore {
    public static Map<String, PendingIntent> intents = Collections.synchronizedMap(new HashMap<String, PendingIntent>());

    public static String keyOf(AppNotification notification) {
        // Example: package com.a, id 5 and postTime 1000 give "com.a_5_1000". The same
        // notification posted again at another time gets a new key.
        return notification.packageName + "_" + notification.notificationId + "_" + notification.postTime;
    }

    public static PendingIntent getPendingIntent(AppNotification notification) {
        if (notification == null) {
            return null;
        }
        return intents.get(keyOf(notification));
    }
}
