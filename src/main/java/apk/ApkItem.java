package apk;

import java.io.Serializable;

/**
 * An APK file on storage, passed in the "PKG" extra of the delete-APK notification.
 */
public class ApkItem implements Serializable {
    public String path;

    public ApkItem() {
    }
}
