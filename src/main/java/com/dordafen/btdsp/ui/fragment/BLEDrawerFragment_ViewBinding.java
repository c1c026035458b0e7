package com.dordafen.btdsp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dordafen.btdsp.R;

/**
 * Binds the device list, the progress bar and the refresh button of the BLE drawer, and clears
 * them again in unbind.
 */
public class BLEDrawerFragment_ViewBinding implements Unbinder {
  private BLEDrawerFragment target;

  /**
   * Kept so unbind can remove the click listener of the refresh button.
   */
  private View viewRefresh;

  @UiThread
  public BLEDrawerFragment_ViewBinding(final BLEDrawerFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the layout lacks the id, so binding fails at once instead of
    // leaving a null field.
    target.mListDevices = Utils.findRequiredViewAsType(source, R.id.lvItems, "field 'mListDevices'", ListView.class);
    target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.pgbLoading, "field 'mLoadingBar'", ProgressBar.class);
    // One view serves both the field and the click handler, which is why the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'onBtnRefreshClick'");
    target.mBtnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'", Button.class);
    viewRefresh = view;
    // A debouncing listener drops a click that arrives just after another, so a double tap
    // starts one scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnRefreshClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BLEDrawerFragment target = this.target;
    // A second unbind is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call hits the check above.
    this.target = null;

    target.mListDevices = null;
    target.mLoadingBar = null;
    target.mBtnRefresh = null;

    // Removing the listener drops the view's hold on the anonymous listener, which captures
    // target.
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
  }
}
