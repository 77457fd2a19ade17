/*
 * Loads app icons for installed packages or for archive files on disk, and caches them in one
 * shared LruCache keyed by package name or path. showIcon shows a cached icon at once. On a miss
 * it tags the view with the path and hands an IconLoadTask to TaskExecutor. That task calls
 * loadIcon and then posts an IconApplyTask, which fills the cache and sets the view only if the
 * view's tag still matches the path.
 */
package app.imageutil;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import task.TaskExecutor;

import clean.boost.app.App;

import com.speedoptimize.tool.clean.R;

import java.util.Map;
import java.util.TreeMap;

public class AppIconLoader {
    /**
     * Static, so every instance shares it, and each new constructor call replaces it.
     */
    public static LruCache<String, Drawable> iconCache;
    public Map<Integer, Integer> defaultIcons;

    public static class IconCacheHolder {
        public static final AppIconLoader INSTANCE = new AppIconLoader(null);
    }

    public AppIconLoader(IconLoadTask iconLoadTask) {
        // There is no sizeOf override, so the limit counts entries, not bytes: a 64 MB total heap
        // gives 67108864 >> 10 = 65536, then >> 3 = 8192 icons.
        int totalMemory = (int) ((Runtime.getRuntime().totalMemory() >> 10) >> 3);
        iconCache = new LruCache<>(totalMemory);
        this.defaultIcons = new TreeMap();
        // Fallback icons keyed by load type, used when path is null or when loading yields null.
        this.defaultIcons.put(0, Integer.valueOf(android.R.drawable.sym_def_app_icon));
        this.defaultIcons.put(1, Integer.valueOf(R.drawable.ico_apk_junk));
    }

    // type 0: installed package name, type 1: apk file path
    public final Drawable loadIcon(String path, int type) {
        Drawable drawable = null;
        try {
            if (type == 0) {
                PackageManager packageManager = App.instance.getPackageManager();
                try {
                    return packageManager.getApplicationInfo(path, 0).loadIcon(packageManager);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (type == 1 && !TextUtils.isEmpty(path)) {
                try {
                    // Pointing sourceDir and publicSourceDir at the archive lets loadIcon read the
                    // icon from the file instead of from an installed copy.
                    PackageInfo packageArchiveInfo = App.instance.getPackageManager().getPackageArchiveInfo(path, 1);
                    if (packageArchiveInfo != null) {
                        ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                        applicationInfo.sourceDir = path;
                        applicationInfo.publicSourceDir = path;
                        drawable = applicationInfo.loadIcon(App.instance.getPackageManager());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (OutOfMemoryError unused) {
        }
        return drawable;
    }

    /**
     * Loads synchronously as an installed package. Null results are not cached, so later calls
     * retry.
     */
    public Drawable getIcon(String packageName) {
        Drawable icon = loadIcon(packageName, 0);
        if (icon != null) {
            iconCache.put(packageName, icon);
        }
        return icon;
    }

    /**
     * The tag marks which path this view is waiting for. When path is null, type must be 0 or 1, or
     * the default-icon lookup unboxes null.
     */
    public void showIcon(ImageView imageView, String path, int type) {
        if (path != null) {
            Drawable drawable = iconCache.get(path);
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
                return;
            }
            // The tag is set before the async load so the apply step can tell whether this view
            // was rebound to another path in the meantime.
            imageView.setTag(path);
            TaskExecutor.execute(new IconLoadTask(this, path, type, imageView));
            return;
        }
        imageView.setImageDrawable(App.instance.getResources().getDrawable(this.defaultIcons.get(Integer.valueOf(type)).intValue()));
    }
}
