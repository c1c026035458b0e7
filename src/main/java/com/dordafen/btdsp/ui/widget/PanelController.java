package com.dordafen.btdsp.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of an activity. A global-layout listener on the content view compares
 * the visible frame with the view's height and reports each show or hide with the keyboard height.
 */
public class PanelController {
    private View contentView;
    private PanelListener panelListener;
    private boolean panelShown = false;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect frame = new Rect();
            // The visible frame ends where the keyboard begins.
            contentView.getWindowVisibleDisplayFrame(frame);
            // Whatever the visible frame leaves uncovered at the bottom is taken by the keyboard;
            // less than a quarter of the view counts as no keyboard.
            int keyboardHeight = contentView.getRootView().getHeight() - frame.bottom;
            // For example, with a 1920 px content view the gap must exceed 480 px to count as a
            // keyboard.
            boolean shown = keyboardHeight > contentView.getHeight() / 4;
            // Global layout fires on every layout pass, so only changes of state are reported.
            if (shown != panelShown) {
                panelShown = shown;
                if (panelListener != null) {
                    // A hide is reported with height 0.
                    panelListener.onPanelStateChanged(shown, shown ? keyboardHeight : 0);
                }
            }
        }
    };

    public PanelController(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        // The listener is registered here. release must be called to remove it before the activity
        // goes away.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setPanelListener(PanelListener l) {
        this.panelListener = l;
    }

    /**
     * Stops watching; the listener is no longer called.
     */
    public void release() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public interface PanelListener {
        void onPanelStateChanged(boolean isShow, int keyboardHeight);
    }
}
