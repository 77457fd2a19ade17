package app.imageutil;

import android.content.Context;
import android.util.ArrayMap;

public final class ResourcesMapHelper {
    /**
     * Puts string i1 under key, replacing any earlier value, and returns string i2.
     */
    public static String putStringAndGet(Context context, int i1, ArrayMap map, String key, int i2) {
        map.put(key, context.getResources().getString(i1));
        return context.getResources().getString(i2);
    }
}
