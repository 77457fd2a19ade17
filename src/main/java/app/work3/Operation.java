package app.work3;

import java.util.concurrent.Future;

/**
 * Represents an operation whose completion can be observed through a future.
 */
public abstract class Operation {

  /**
   * The int argument is ignored; an Operation keeps no state of its own.
   */
  public Operation(int i) {
  }

    /**
     * Returns a {@link Future} that can be used to determine when the {@link Operation}
     * completes.
     *
     * @return A {@link Future} that can be used to determine when the
     * {@link Operation} completes.
     */
  public abstract Future<Void> getFuture();
}
