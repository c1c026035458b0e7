package com.dordafen.library.ui.widget;

/**
 * Fills the swipe menu of one list row; SwipeMenuListView calls it once for each row's menu.
 */
public interface MenuCreator {
    /**
     * Called for every new row, so it should add the same items each time. Adding nothing leaves a
     * menu of width 0 that never opens.
     */
    void create(Menu menu);
}
