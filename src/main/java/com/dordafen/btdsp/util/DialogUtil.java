/*
 * Builds and immediately shows AlertDialogs with a positive and a negative button. The int
 * overloads resolve string resource ids through Context.getText and pass them to the CharSequence
 * versions, always with no negative listener. showMessageDialog takes its message and optional
 * title from createBuilder, while showCustomViewDialog builds its own dialog around a supplied
 * View.
 */
package com.dordafen.btdsp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtil {
    /**
     * Sets the message on every call but the title only when it is non-null, so a null title
     * leaves the dialog without one.
     */
    private static AlertDialog.Builder createBuilder(final Context context, CharSequence title,
                                                     CharSequence message) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);

        b.setMessage(message);
        if (title != null) {
            b.setTitle(title);
        }

        return b;
    }

    /**
     * Each int must be a valid string resource id, since getText throws for unknown ids; the
     * negative button gets a null listener, so clicking it just dismisses the dialog.
     */
    public static void showDialog(final Context context, int title, int message,
                                  int positiveButtonTitle, int negativeButtonTitle,
                                  DialogInterface.OnClickListener positiveCallback) {
        showMessageDialog(context, context.getText(title),
                context.getText(message),
                context.getText(positiveButtonTitle), positiveCallback,
                context.getText(negativeButtonTitle), null);
    }

    public static void showViewDialog(final Context context, View dialogContent, int title, int message,
                                      int positiveButtonTitle, int negativeButtonTitle,
                                      DialogInterface.OnClickListener positiveCallback) {

        showCustomViewDialog(
                context,
                dialogContent,
                context.getText(title),
                context.getText(message),
                context.getText(positiveButtonTitle),
                positiveCallback,
                context.getText(negativeButtonTitle),
                null);
    }

    /**
     * Unlike showMessageDialog, the title is set even when null; setCancelable(false) blocks the
     * back key and outside touches, leaving the two buttons as the only way to close it.
     */
    public static void showCustomViewDialog(final Context context, View dialogContent,
                                            CharSequence title, CharSequence message,
                                            CharSequence positiveButtonTitle, DialogInterface.OnClickListener positiveCallback,
                                            CharSequence negativeButtonTitle, DialogInterface.OnClickListener negativeCallback) {
        new AlertDialog.Builder(context)
                .setView(dialogContent)
                .setTitle(title)
                .setPositiveButton(positiveButtonTitle, positiveCallback)
                .setNegativeButton(negativeButtonTitle, negativeCallback)
                .setCancelable(false)
                .create()
                .show();
    }

    public static void showMessageDialog(final Context context, CharSequence title, CharSequence message,
                                         CharSequence positiveButtonTitle, DialogInterface.OnClickListener positiveCallback,
                                         CharSequence negativeButtonTitle, DialogInterface.OnClickListener negativeCallback) {
        // Title and message come from createBuilder; buttons and the non-cancelable flag are added
        // here, and create() followed by show() displays the dialog at once.
        AlertDialog.Builder b = createBuilder(context, title, message);
        b.setPositiveButton(positiveButtonTitle, positiveCallback)
                .setNegativeButton(negativeButtonTitle, negativeCallback)
                .setCancelable(false)
                .create()
                .show();
    }
}
