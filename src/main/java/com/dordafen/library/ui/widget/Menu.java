package com.dordafen.library.ui.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order they are shown from left to right.
 */
public class Menu {

    private List<MenuItem> mItems = new ArrayList<>();

    public Menu(Context context) {
    }

    public void addMenuItem(MenuItem item) {
        mItems.add(item);
    }

    /**
     * Returns the live list, not a copy. SwipeRow builds its buttons in this order, and menuWidth
     * sums over it.
     */
    List<MenuItem> getMenuItems() {
        return mItems;
    }
}
