/*
 * Plain mutable row model that pairs an AppInfo with the row's tick state, which starts as false.
 */
package app.model;

import app.settingmodel.AppInfo;

/**
 * One row of the app manager lists: the installed app and whether the user ticked it.
 */
public class AppItem {
    public AppInfo appInfo;
    public boolean selected;

    public AppItem() {
    }
}
