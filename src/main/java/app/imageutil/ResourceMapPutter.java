package app.imageutil;

import android.content.Context;
import android.util.ArrayMap;

public final class ResourceMapPutter {
    /**
     * Puts resource string resId under key, replacing any earlier value.
     */
    public static void putResourceString(Context context, int resId, ArrayMap map, String key) {
        map.put(key, context.getResources().getString(resId));
    }
}
