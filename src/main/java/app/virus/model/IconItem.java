/*
 * Mutable holder for one carousel slot. type starts at 1, so a new item counts as laid out at the
 * hidden place until it is set to 0.
 */
package app.virus.model;

import android.widget.ImageView;

/**
 * One slot of the scan icon carousel: the view and its target offset in px. type 0 marks a view
 * laid out at the top icon's place; other views are laid out at the hidden icon above it, 40dp
 * higher, which the slide animations add back.
 */
public class IconItem {
    public ImageView view;
    public int value;
    public int type = 1;

    public IconItem() {
    }
}
