/*
 * Holds a source, argument and token; the constructor ignores its argument.
 */
package app.junk.scan;

public class PendingResultCallback {
	public Object source;
	public Object argument;
	public long token;

	public PendingResultCallback(int i) {}
}
