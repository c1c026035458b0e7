package com.dordafen.library.ui.widget;

import android.content.Context;

/**
 * The menu revealed by swiping a SwipeMenuListView row left; handed to the item click listener.
 */
public class SwipeMenu extends Menu {

    /**
     * Adds nothing to Menu; it is the type handed to OnMenuItemClickListener.
     */
    public SwipeMenu(Context context) {
        super(context);
    }
}
