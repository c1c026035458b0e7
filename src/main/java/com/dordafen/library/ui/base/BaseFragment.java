package com.dordafen.library.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page of a tabbed screen; inflates getLayoutId. performAction is the profile hook: 1 load,
 * 2 add, 3 delete.
 */
public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot must stay false: the fragment manager adds the returned view, and a view
        // that already has a parent cannot be added again.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Does nothing by default, so any action code is ignored unless a subclass handles it.
     */
    public void performAction(int action) {
    }
}
