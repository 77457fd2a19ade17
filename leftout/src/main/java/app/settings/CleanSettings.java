// Moved aside from src/main/java/app/settings/CleanSettings.java: merged ads-flags code (imports, the implements clause of the class line, applyTo, initAdsFlags) nothing calls; needs ads-SDK types no registry serves.
import com.google.android.gms.internal.ads.i0_2;

import wrappers.PackageWrappers;

import ads.AdsFlagsRegistry;
import ads.FlagSourceHolder;
import ads.Flag;
import ads.FlagRegistry;
import ads.FlagStoreSource;
import ads.Tagged;
import ads.Traceable;
import ads.Flags;
import ads.ContextConsumer;

import playservices.RemoteContexts;

public class CleanSettings implements Tagged, Traceable {
    @Override
    public void applyTo(Object obj) {
        ((ContextConsumer) obj).onContext(this.context);
    }

    /**
     * Sets up the shared ads flag store once per process. The c check is repeated inside the lock,
     * so only the first caller does the work. Always returns null.
     */
    @Override
    public Object initAdsFlags() {
        Context context = this.context;
        Flag<String> stringFlag = Flags.stringFlag;
        i0_2 adsFlags = AdsFlagsRegistry.instance.flagStore;
        if (!adsFlags.c) {
            synchronized (adsFlags.a) {
                if (!adsFlags.c) {
                    if (!adsFlags.d) {
                        adsFlags.d = true;
                    }
                    // Uses the application context when there is one, and otherwise the given
                    // context.
                    adsFlags.g = context.getApplicationContext() == null ? context : context.getApplicationContext();
                    try {
                        // Flag 128 is GET_META_DATA. A missing package or null manager is ignored,
                        // and setup continues without metadata.
                        adsFlags.f = PackageWrappers.forContext(adsFlags.g).getApplicationInfo(adsFlags.g.getPackageName(), 128).metaData;
                    } catch (PackageManager.NameNotFoundException | NullPointerException unused2) {
                    }
                    try {
                        // Falls back to the application context when there is no remote context.
                        // If both are null, the original context is kept.
                        Context remoteContext = RemoteContexts.getRemoteContext(context);
                        if (remoteContext == null) {
                            remoteContext = context.getApplicationContext();
                        }
                        if (remoteContext != null) {
                            context = remoteContext;
                        }
                        FlagRegistry flagRegistry = AdsFlagsRegistry.instance.flagRegistry;
                        SharedPreferences sharedPreferences = context.getSharedPreferences("google_ads_flags", 0);
                        adsFlags.e = sharedPreferences;
                        if (sharedPreferences != null) {
                            sharedPreferences.registerOnSharedPreferenceChangeListener(adsFlags);
                        }
                        FlagStoreSource flagStoreSource = new FlagStoreSource(adsFlags);
                        FlagSourceHolder.source.set(flagStoreSource);
                        adsFlags.b();
                        // c is set only after the preferences, listener and source are in place.
                        adsFlags.c = true;
                    } finally {
                        // This runs on failure too. c stays false then, so a later call repeats
                        // the setup.
                        adsFlags.d = false;
                        adsFlags.b.open();
                    }
                }
            }
        }
        return null;
    }

