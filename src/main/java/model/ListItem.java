/*
 * Holds no data besides viewType, which stays 0 until a caller sets it.
 */
package model;

/**
 * A fixed row of the notification settings list; viewType picks its layout.
 */
public class ListItem {
    public int viewType;

    public ListItem() {
    }
}
