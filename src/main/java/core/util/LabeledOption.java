/*
 * Plain holder pairing a key and a value string with an enabled flag.
 */
package core.util;

public class LabeledOption {
    public String key;
    public String value;
    public boolean enabled;
}
