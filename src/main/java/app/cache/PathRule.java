/*
 * Wraps a single string, taken from the constructor's data argument.
 */
package app.cache;

public class PathRule {
    public String value;

    public PathRule(String pkg, String data) {
        this.value = data;
    }
}
