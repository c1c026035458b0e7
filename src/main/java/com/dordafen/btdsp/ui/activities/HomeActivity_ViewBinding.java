/*
 * Connects HomeActivity's two buttons to its onClick method and releases them later. The
 * constructor finds each required button in the source view, keeps a reference and sets a
 * debounced listener that passes the clicked view to the target. unbind removes both listeners and
 * references and works only once per binding.
 */
package com.dordafen.btdsp.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordafen.btdsp.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    private View btdspView;
    private View ezdspView;

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the source view; the text names the
        // bound method for that error.
        view = Utils.findRequiredView(source, R.id.btn_btdsp, "method 'onClick'");
        btdspView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ezdsp, "method 'onClick'");
        ezdspView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is set to null on the first unbind, so a second call throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btdspView.setOnClickListener(null);
        btdspView = null;
        ezdspView.setOnClickListener(null);
        ezdspView = null;
    }
}
