/*
 * Navigation-view listener that holds the main view holder, with its drawer and navigation view,
 * and the main activity it acts on.
 */
package app.main.controller;

import clean.boost.app.main.MainActivity;
import clean.boost.app.main.view.MyNavigationView;

public class MainNavigationListener implements MyNavigationView.NavigationListener {
    public final MainViewHolder holder;
    public final MainActivity activity;


    public MainNavigationListener(MainViewHolder holder, MainActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }
}
