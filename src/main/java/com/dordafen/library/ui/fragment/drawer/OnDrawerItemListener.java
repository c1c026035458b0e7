package com.dordafen.library.ui.fragment.drawer;

import android.view.View;

/**
 * Receives the drawer's item actions, the list position first.
 */
public interface OnDrawerItemListener {
    /**
     * Position comes first here, and gravity third, unlike DrawerCallbacks.
     */
    void onItemClick(int position, View view, int gravity, long id);

    void onItemAddClick(int position, View view, int gravity, long id);

    void onItemResetClick(int position, View view, int gravity, long id);
}
