package app.work3;

import future.ResultFuture;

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
     * Returns a {@link ResultFuture} that can be used to determine when the {@link Operation}
     * completes.
     *
     * @return A {@link ResultFuture} that can be used to determine when the
     * {@link Operation} completes.
     */
  public abstract ResultFuture<Void> getFuture();
}
