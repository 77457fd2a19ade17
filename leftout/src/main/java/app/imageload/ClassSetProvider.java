/*
 * An image module that reports the set of classes it handles.
 */
package app.imageload;

import app.image.module.BaseImageModule;

import java.util.Set;

public abstract class ClassSetProvider extends BaseImageModule {

    public abstract Set<Class<?>> getHandledClasses();
}
