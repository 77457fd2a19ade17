/*
 * Finishes one icon load posted back through TaskExecutor, acting only if the view's tag still
 * equals the requested path. A null icon shows the loader's default for the load type; a real icon
 * is cached and shown. After the view is set, the tag is cleared to "".
 */
package app.imageutil;

import android.graphics.drawable.Drawable;

import clean.boost.app.App;

public class IconApplyTask implements Runnable {
    public final IconLoadTask task;
    public final Drawable icon;
    public IconApplyTask(IconLoadTask task, Drawable icon) {
        this.task = task;
        this.icon = icon;
    }

    @Override
    public void run() {
        if (icon == null) {
            IconLoadTask task = this.task;
            Integer defaultIconId =
                    task.loader.defaultIcons.get(task.type);

            // A type without a default returns here, leaving both the view and its tag untouched.
            if (defaultIconId == null) return;

            Drawable drawable =
                    App.instance.getResources().getDrawable(defaultIconId);

            // the view may have been reused for another item meanwhile
            if (!task.view.getTag().equals(task.path)) return;

            task.view.setImageDrawable(drawable);

        } else {
            IconLoadTask task = this.task;

            // Cached even when the view has moved on, so the next showIcon for this path hits the
            // cache.
            AppIconLoader.iconCache.put(task.path, icon);

            if (!task.view.getTag().equals(task.path)) return;

            task.view.setImageDrawable(icon);
        }
        task.view.setTag("");
    }
}
