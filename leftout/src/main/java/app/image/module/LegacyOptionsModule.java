/*
 * Deprecated single-method callback receiving the context and an ImageLoaderBuilder.
 */
package app.image.module;

import android.content.Context;

import app.imageload.ImageLoaderBuilder;

@Deprecated
public interface LegacyOptionsModule {
  void configure(Context context, ImageLoaderBuilder builder);
}
