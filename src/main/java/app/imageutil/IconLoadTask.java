/*
 * Background half of an icon load: run calls the loader's loadIcon for the path and type. It then
 * posts an IconApplyTask with the result, null included, and that task updates the view.
 */
package app.imageutil;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import task.TaskExecutor;

public class IconLoadTask implements Runnable {
    public final AppIconLoader loader;
    public final String path;
    public final int type;
    public final ImageView view;

    public IconLoadTask(AppIconLoader loader, String path, int type, ImageView view) {
        this.loader = loader;
        this.path = path;
        this.type = type;
        this.view = view;
    }

    @Override
    public void run() {
        Drawable icon = loader.loadIcon(path, type);
        TaskExecutor.post(new IconApplyTask(this, icon));
    }
}
