package com.dordafen.library.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: an icon on a background, the given width in pixels.
 */
public class MenuItem {

    private Drawable background;
    /**
     * In pixels; 0 until set, which gives a button of no width.
     */
    private int width;
    /**
     * A resource id. 0 means no icon, and SwipeRow then leaves the button with only its
     * background.
     */
    private int icon;

    public MenuItem(Context context) {
    }

    Drawable getBackground() {
        return background;
    }

    int getIcon() {
        return icon;
    }

    int getWidth() {
        return width;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int resId) {
        this.icon = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
