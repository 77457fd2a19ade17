package app.imageutil;

import android.content.Context;
import android.util.ArrayMap;

public final class ResourcesMapHelper {
    /**
     * Puts string valueRes under key, replacing any earlier value, and returns string resultRes.
     */
    public static String putStringAndGet(Context context, int valueRes, ArrayMap map, String key, int resultRes) {
        map.put(key, context.getResources().getString(valueRes));
        return context.getResources().getString(resultRes);
    }
}
