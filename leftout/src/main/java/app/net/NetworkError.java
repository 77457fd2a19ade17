package app.net;

/** Indicates that there was a network error. */
public class NetworkError extends TransportError {
  /**
   * Passes the response to TransportError unchanged.
   */
  public NetworkError(NetworkResponse response) {
    super(response);
  }

}
