/*
 * Builds a ListenableWorker by reflection from a class name. The name is first resolved to a
 * ListenableWorker subclass, and then its (Context, WorkerParameters) constructor is invoked. A
 * failure in either step is logged and gives null instead of an exception. The only case that
 * throws is a returned worker that is already marked as used.
 */
package app.work3;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.lang.reflect.Constructor;

/**
 * A factory to create {@link ListenableWorker} instances for a specified
 * {@link WorkRequest}.
 */
public abstract class WorkerFactory {
  public static final String TAG = Logger.tagFor("WorkerFactory");

  public final ListenableWorker createWorker2(
          Context appContext,
          String workerClassName,
          WorkerParameters workerParameters) {

    ListenableWorker listenableWorker = null;
    Class<? extends ListenableWorker> workerClass = null;

    try {
      // asSubclass throws ClassCastException for a class that is not a ListenableWorker; the catch
      // logs it and leaves workerClass null, so construction is skipped.
      workerClass = Class.forName(workerClassName).asSubclass(ListenableWorker.class);

    } catch (Throwable e) {
      Logger.get().error(TAG, "Invalid class: " + workerClassName, e);
    }

    if (workerClass != null) {
      try {
          // The class itself must declare exactly this two-argument constructor; without it the
          // catch below runs and the method returns null.
          Constructor<? extends ListenableWorker> constructor = workerClass
                  .getDeclaredConstructor(Context.class, WorkerParameters.class);
          listenableWorker = constructor.newInstance(appContext, workerParameters);

      } catch (Throwable exception) {
        Logger.get().error(TAG, "Could not instantiate " + workerClassName, exception);
      }

    }

    // A reused instance is rejected so each call hands out a fresh worker; a null result passes
    // through unchecked.
    if (listenableWorker != null && listenableWorker.isUsed()) {
      final String message =
          String.format(
              "WorkerFactory (%s) returned an instance of a ListenableWorker (%s) which has "
                  + "already been invoked. createWorker() must always return a new instance "
                  + "of a ListenableWorker.",
              this.getClass().getName(),
              workerClassName);
      throw new IllegalStateException(message);
    }
    return listenableWorker;
  }
}
