/*
 * Holds fixed package-name lists as public static arrays: launchers, core phone apps, system
 * packages and apps kept off the battery list. getWhitelist supplies the lock suggestions from
 * PackageWhitelist instead of from an array here. Nothing in this class reads or checks the
 * arrays, so they are plain data for other code. The arrays are not final and their elements can
 * be written, so a change made by any caller is seen everywhere in the process. Several names,
 * such as the Google services and settings packages, appear in more than one array because each
 * array is a separate list.
 */
package app.guide;

import java.util.ArrayList;
import java.util.List;

import app.whitelist.PackageWhitelist;

/**
 * Fixed package lists: launchers and core apps never killed, system apps that count as
 * removable, apps left out of the battery list, and the apps suggested for locking.
 */
public class AppWhitelist {
    /** Launchers. */
    public static String[] homePackages = {
            "com.android.launcher",
            "com.android.launcher2",
            "com.android.launcher3",
            "com.google.android.apps.nexuslauncher",
            "com.sec.android.app.launcher",
            "com.miui.home",
            "com.huawei.android.launcher",
            "com.oppo.launcher",
            "com.bbk.launcher2",
            "com.teslacoilsw.launcher"
    };

    /** Core apps the phone needs running. */
    public static String[] defaultPackages = {
            "android",
            "com.android.systemui",
            "com.android.phone",
            "com.android.settings",
            "com.android.providers.settings",
            "com.android.providers.telephony",
            "com.android.providers.contacts",
            "com.android.providers.media",
            "com.android.inputmethod.latin",
            "com.google.android.inputmethod.latin",
            "com.google.android.gms",
            "com.google.android.gsf",
            "com.android.bluetooth",
            "com.android.nfc",
            "com.android.server.telecom",
            "com.android.dialer",
            "com.google.android.dialer"
    };

    /** System packages that are not treated as user-removable. */
    public static String[] systemPackages = {
            "android",
            "com.android.systemui",
            "com.android.phone",
            "com.android.settings",
            "com.android.shell",
            "com.android.keychain",
            "com.android.location.fused",
            "com.android.externalstorage",
            "com.android.packageinstaller",
            "com.google.android.packageinstaller",
            "com.android.providers.downloads",
            "com.android.providers.media",
            "com.android.providers.settings",
            "com.android.providers.telephony",
            "com.android.providers.contacts",
            "com.android.providers.calendar",
            "com.google.android.gms",
            "com.google.android.gsf"
    };

    /** Apps never listed as battery draining. */
    public static String[] batteryPackages = {
            "com.android.vending",
            "com.google.android.gms",
            "com.google.android.gsf",
            "com.android.phone",
            "com.android.dialer",
            "com.google.android.dialer",
            "com.android.mms",
            "com.google.android.apps.messaging",
            "com.android.contacts",
            "com.google.android.contacts",
            "com.android.deskclock",
            "com.google.android.deskclock",
            "com.android.settings",
            "com.android.systemui"
    };

    /** Apps suggested for locking. */
    public static List<String> getWhitelist() {
        // A new ArrayList is built on every call, so a caller can add to or remove from the result
        // without changing PackageWhitelist's own collection. The order is whatever that
        // collection iterates in.
        return new ArrayList<>(PackageWhitelist.getSafePackages());
    }
}
