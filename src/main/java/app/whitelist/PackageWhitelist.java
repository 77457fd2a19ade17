/*
 * Returns the package names that count as safe. The set holds a fixed list of package names,
 * including this app's own, plus the device's default SMS app when one is set. A new set is built
 * on each call, so a caller may change the one it gets without affecting other callers.
 */
package app.whitelist;

import android.provider.Telephony;
import android.text.TextUtils;

import clean.boost.app.App;

import java.util.HashSet;

public class PackageWhitelist
{
    public static HashSet<String> getSafePackages() {
        final HashSet<String> set = new HashSet<String>();
        set.add("com.tencent.mobileqq");
        set.add("com.facebook.katana");
        set.add("com.android.vending");
        set.add("com.android.email");
        set.add("com.tencent.mm");
        set.add("com.android.settings");
        set.add("com.pinterest");
        set.add("com.android.deskclock");
        set.add("com.android.calendar");
        set.add("com.android.systemui");
        set.add("com.google.android.apps.plus");
        set.add("com.google.android.gm");
        set.add("com.whatsapp");
        set.add("com.instagram.android");
        set.add("com.google.android.talk");
        set.add("com.yahoo.mobile.client.android.mail");
        set.add("jp.naver.line.android");
        set.add("com.viber.voip");
        set.add("com.twitter.android");
        set.add("com.google.android.apps.messaging");
        set.add("clean.boost.app");
        // getDefaultSmsPackage can return null when no default SMS app is set. TextUtils.isEmpty
        // covers both null and an empty name, so neither is added.
        final String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(App.instance);
        if (!TextUtils.isEmpty(defaultSmsPackage)) {
            set.add(defaultSmsPackage);
        }
        return set;
    }
}
