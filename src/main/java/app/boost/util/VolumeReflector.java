package app.boost.util;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;

/**
 * Looks up the hidden StorageManager.getVolumeList so callers can list every mounted volume.
 * volumeListMethod stays null when the platform does not have it.
 */
public class VolumeReflector {
    public StorageManager storageManager;
    public Method volumeListMethod;

    public VolumeReflector(Context context, int flags) {
        storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            volumeListMethod = StorageManager.class.getMethod("getVolumeList");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
