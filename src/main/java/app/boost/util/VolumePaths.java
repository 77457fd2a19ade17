package app.boost.util;

import java.lang.reflect.Method;

/**
 * Reads the mount path of a StorageVolume through its hidden getPath method.
 */
public class VolumePaths {

    public static String getPath(Object volume) throws Exception {
        Method method = volume.getClass().getMethod("getPath");
        return (String) method.invoke(volume);
    }
}
