package app.imageutil;

import android.content.Context;
import android.util.ArrayMap;

public final class ContextResourceMap {
    /**
     * Puts string valueResId under key, replacing any earlier value, and returns string
     * resultResId.
     */
    public static String putStringAndGet(Context context, int valueResId, ArrayMap map, String key, int resultResId) {
        map.put(key, context.getString(valueResId));
        return context.getString(resultResId);
    }
}
