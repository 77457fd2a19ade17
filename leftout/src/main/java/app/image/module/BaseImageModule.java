package app.image.module;

import android.content.Context;

import app.imageload.ImageLoader;
import app.imageload.ImageLoaderBuilder;
import app.imageload.ImageRegistry;

/** Base module with empty implementations of both module callbacks. */
public abstract class BaseImageModule implements LegacyOptionsModule, LegacyComponentsModule {

  /**
   * Both callbacks do nothing, so a subclass overrides only the one it needs.
   */
  @Override
  public void configure(Context context, ImageLoaderBuilder builder) {
    // Default empty impl.
  }

  @Override
  public void registerComponents(Context context, ImageLoader glide, ImageRegistry registry) {
    // Default empty impl.
  }
}
