/*
 * Stores newInnerMap under key in outerMap and returns a different, new empty ArrayMap.
 */
package app.imageutil;

import android.util.ArrayMap;

public final class ArrayMapUtils {
    public static ArrayMap putNestedMap(ArrayMap outerMap, String key, ArrayMap newInnerMap) {
        outerMap.put(key, newInnerMap);
        return new ArrayMap();
    }
}
