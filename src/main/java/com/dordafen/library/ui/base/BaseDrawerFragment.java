/*
 * Links a drawer fragment to the DrawerLayout it sits in and passes its item actions to an
 * OnDrawerItemListener. setUp must run before openDrawer, closeDrawer or setDrawerEnabled, because
 * they use the layout it stores; selectItem checks for it instead. setOnItemListener builds the
 * DrawerCallbacks that subclasses call. refresh and updateState feed the empty onRefresh and
 * onStateChanged hooks, which subclasses override.
 */
package com.dordafen.library.ui.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dordafen.btdsp.AppState;
import com.dordafen.library.ui.fragment.drawer.OnDrawerItemListener;

/**
 * Fragment shown as a side drawer of a DrawerLayout. The hosting activity calls setUp once the
 * fragment is found, and receives item actions through setOnItemListener.
 */
public abstract class BaseDrawerFragment extends BaseFragment {

    /**
     * Item actions with the drawer's gravity first; drawerCallbacks stays null until
     * setOnItemListener is called.
     */
    public interface DrawerCallbacks {
        void onDrawerItemSelected(int gravity, View view, int position, long id);

        void onDrawerItemAdded(int gravity, View view, int position, long id);

        void onDrawerItemDeleted(int gravity, View view, int position, long id);
    }

    protected DrawerLayout mDrawerLayout;
    protected SharedPreferences preferences;
    protected DrawerCallbacks drawerCallbacks;

    private View mFragmentContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default preferences of the hosting activity, ready for subclasses once onCreate has run.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Looked up among the activity's views, so the fragment must already be attached.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }

    public void openDrawer(int gravity) {
        mDrawerLayout.openDrawer(gravity);
    }

    public void closeDrawer(int gravity) {
        mDrawerLayout.closeDrawer(gravity);
    }

    public void setDrawerEnabled(boolean enabled, int gravity) {
        // Disabling uses LOCK_MODE_LOCKED_CLOSED, which also shuts the drawer on that side.
        mDrawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, gravity);
    }

    public void setOnItemListener(final OnDrawerItemListener listener) {
        // Each call replaces the previous adapter. Arguments are reordered so that position comes
        // first, and a delete maps to onItemResetClick.
        drawerCallbacks = new DrawerCallbacks() {
            @Override
            public void onDrawerItemSelected(int gravity, View view, int position, long id) {
                listener.onItemClick(position, view, gravity, id);
            }

            @Override
            public void onDrawerItemAdded(int gravity, View view, int position, long id) {
                listener.onItemAddClick(position, view, gravity, id);
            }

            @Override
            public void onDrawerItemDeleted(int gravity, View view, int position, long id) {
                listener.onItemResetClick(position, view, gravity, id);
            }
        };
    }

    public void selectItem(int position) {
        // The position is not used; the drawer is closed only once setUp has found the fragment's
        // container view.
        if (mDrawerLayout != null && mFragmentContainerView != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    public void refresh() {
        // Reads the app-wide AppState.mode at call time.
        onRefresh(AppState.mode);
    }

    public void onRefresh(int tab) {
    }

    public void updateState(int state) {
        onStateChanged(state);
    }

    public void onStateChanged(int state) {
    }
}
