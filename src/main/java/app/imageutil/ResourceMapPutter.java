package app.imageutil;

import android.content.Context;
import android.util.ArrayMap;

public final class ResourceMapPutter {
    /**
     * Puts resource string i1 under key, replacing any earlier value.
     */
    public static void putResourceString(Context context, int i1, ArrayMap map, String key) {
        map.put(key, context.getResources().getString(i1));
    }
}
