/*
 * Wraps a value with a selected flag that starts false.
 */
package app.junk.scan;

public class SelectableItem<T> {
    public T value;
    public boolean selected = false;
}
