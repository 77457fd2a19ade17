/*
 * item and msg are typed Object, so readers must cast them to whatever the scanner stored.
 */
package model;

/**
 * A scan row together with the handler message that starts the next step.
 */
public class ScanMessage {
    public int position;
    public Object item;
    public Object msg;

    public ScanMessage() {
    }
}
