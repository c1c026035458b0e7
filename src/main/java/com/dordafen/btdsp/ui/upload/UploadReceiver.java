/*
 * Listens for start-upload and stop-upload broadcasts for one activity. A start broadcast shows a
 * blocking MessageDialog with the upload_settings text, and a stop broadcast hides it. The dialog
 * is created on first use and reused after that. register and unregister must be called as a pair,
 * and unregister also discards the dialog.
 */
package com.dordafen.btdsp.ui.upload;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dordafen.btdsp.R;
import com.dordafen.btdsp.ui.dialog.MessageDialog;
import com.dordafen.btdsp.util.Constants;

public class UploadReceiver extends BroadcastReceiver {
    private Activity activity;
    private MessageDialog messageDialog;

    public UploadReceiver(Activity activity) {
        this.activity = activity;
    }

    private void showDialog() {
        // A new MessageDialog shows itself, so on first creation the isShowing check below skips a
        // second show.
        if (messageDialog == null) {
            messageDialog = new MessageDialog(activity);
        }
        messageDialog.setMessage(R.string.upload_settings);
        // A repeated start broadcast only updates the text of a dialog that is already showing.
        if (!messageDialog.isShowing()) {
            messageDialog.show();
        }
    }

    private void hideDialog() {
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
        }
    }

    public void register() {
        IntentFilter filter = new IntentFilter(Constants.ACTION_START_UPLOAD);
        filter.addAction(Constants.ACTION_STOP_UPLOAD);
        // Registration is tied to the activity, and unregister must run before the activity is
        // destroyed.
        activity.registerReceiver(this, filter);
    }

    public void unregister() {
        // The dialog is discarded here, so a later start broadcast after registering again builds
        // a new one.
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        // Android throws IllegalArgumentException if the receiver is not currently registered.
        activity.unregisterReceiver(this);
    }

    public void hide() {
        hideDialog();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action, or with no action, are ignored.
        if (Constants.ACTION_START_UPLOAD.equals(action)) {
            showDialog();
        } else if (Constants.ACTION_STOP_UPLOAD.equals(action)) {
            hideDialog();
        }
    }
}
