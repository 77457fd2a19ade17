/*
 * Creates an ImageModule from a fully qualified class name. It resolves the class, calls its
 * no-argument constructor reflectively (which must exist and be accessible), then checks the
 * result's type, turning every failure into an unchecked exception.
 */
package app.image.module;

import java.lang.reflect.InvocationTargetException;

/** Instantiates a module class by its name through reflection. */
@Deprecated
public final class ModuleLoader {

  public static ImageModule loadModule(String className) {
    Class<?> clazz;
    try {
      clazz = Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
    }

    Object module;
    try {
      module = clazz.getDeclaredConstructor().newInstance();
    } catch (InstantiationException e) {
      reportInstantiationError(clazz, e);
      // reportInstantiationError always throws, so this line is never reached; it only ends the
      // branch so module counts as assigned.
      throw new AssertionError();
    } catch (IllegalAccessException e) {
      reportInstantiationError(clazz, e);
      throw new AssertionError();
    } catch (NoSuchMethodException e) {
      reportInstantiationError(clazz, e);
      throw new AssertionError();
    } catch (InvocationTargetException e) {
      reportInstantiationError(clazz, e);
      throw new AssertionError();
    }
    // A class that loads and instantiates but does not implement ImageModule fails here with
    // RuntimeException rather than a later ClassCastException.
    if (!(module instanceof ImageModule)) {
      throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
    }
    return (ImageModule) module;
  }

  public static void reportInstantiationError(Class<?> clazz, Exception e) {
    throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
  }
}
