/*
 * Plain holder for the main screen's navigation view and drawer layout.
 */
package app.main.controller;

import androidx.drawerlayout.widget.DrawerLayout;

import clean.boost.app.main.view.MyNavigationView;

public class MainViewHolder {
    public MyNavigationView navigationView;
    public DrawerLayout drawerLayout;
}
