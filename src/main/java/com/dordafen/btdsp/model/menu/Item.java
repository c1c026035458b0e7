/*
 * Menu entry that pairs a title with an int icon resource id.
 */
package com.dordafen.btdsp.model.menu;

public class Item {
    public String mTitle;
    public int mIconRes;

    public Item(String title, int iconRes) {
        mTitle = title;
        mIconRes = iconRes;
    }
}
