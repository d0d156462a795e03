/*
 * Shows a message in an alert dialog whose OK button has no listener, so pressing it only closes
 * the dialog.
 */
package com.zenvetra.utils;

import android.app.AlertDialog;
import android.content.Context;

public class DialogShow {
    /**
     * A message dialog with an OK button.
     */
    public static void showCustomDialog(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
