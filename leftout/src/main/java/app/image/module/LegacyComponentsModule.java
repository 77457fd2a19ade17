/*
 * Deprecated single-method callback receiving the context, the image loader and its registry.
 */
package app.image.module;

import android.content.Context;

import app.imageload.ImageLoader;
import app.imageload.ImageRegistry;

@Deprecated
public interface LegacyComponentsModule {

  void registerComponents(Context context, ImageLoader glide, ImageRegistry registry);
}
