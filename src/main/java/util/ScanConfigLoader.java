/*
 * Returns a new, empty list on every call, so callers may add to it freely.
 */
package util;

import android.content.Context;

import app.junk.scan.ScanConfig;

import java.util.ArrayList;

/**
 * The user-configured junk locations (path = absolute path). The app ships none, so the list is
 * empty.
 */
public class ScanConfigLoader {

    public static ArrayList<ScanConfig> load(Context context) {
        return new ArrayList<>();
    }
}
