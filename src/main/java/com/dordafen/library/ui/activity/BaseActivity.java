package com.dordafen.library.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.dordafen.btdsp.R;
import com.dordafen.library.ui.base.BaseFragment;

/**
 * Screen with tab pages: sets the layout given by getLayoutId and shows one page at a time in
 * R.id.fragment_container.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected FragmentManager fragmentManager;
    protected SparseArray<BaseFragment> fragments;
    protected BaseFragment currentFragment;

    private BaseFragment shownFragment;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        fragmentManager = getSupportFragmentManager();
    }

    protected void showFragment(BaseFragment fragment) {
        // replace removes whatever page is in the container, so only one page is attached at a
        // time. There is no animation here.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
        shownFragment = fragment;
    }

    /**
     * Slides the page in: from the right when animToLeft is true, from the left otherwise.
     */
    protected void switchFragment(BaseFragment to, boolean animToLeft) {
        // Asking for the page already shown does nothing, so its slide animation is not replayed.
        if (to == shownFragment) {
            return;
        }
        fragmentManager.beginTransaction()
                .setCustomAnimations(animToLeft ? R.anim.slide_in_right : R.anim.slide_in_left,
                        animToLeft ? R.anim.slide_out_left : R.anim.slide_out_right)
                .replace(R.id.fragment_container, to).commit();
        // Tracked here because commit is asynchronous, so the container may still show the old
        // page at this point.
        shownFragment = to;
    }
}
