package app.imageutil;

import android.content.Context;
import android.util.ArrayMap;

public final class ArrayMapStringHelper {
    /**
     * Stores value under key and returns the resource string resId.
     */
    public static String putAndGetString(ArrayMap map, String key, String value, Context context, int resId) {
        map.put(key, value);
        return context.getResources().getString(resId);
    }
}
