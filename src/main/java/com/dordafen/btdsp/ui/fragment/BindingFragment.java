/*
 * Base fragment that inflates the layout named by getLayoutId and binds its views with
 * ButterKnife, then releases those bindings when the view is destroyed.
 */
package com.dordafen.btdsp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dordafen.library.ui.base.BaseFragment;

public abstract class BindingFragment extends BaseFragment {

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        // The unbinder kept here is the only handle for undoing this bind, so onDestroyView
        // depends on onCreateView having run.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
