/*
 * Has no fields or methods, so an instance carries no data beyond its identity.
 */
package app.main.controller;

/**
 * Owner handed to MainDialogCallback when the home screen shows its exit dialog.
 */
public class MainDialogHelper {

    public MainDialogHelper() {
    }
}
