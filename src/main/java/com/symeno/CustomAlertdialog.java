package com.symeno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * The app's message dialogs: a message (an error or a success) under the app's name, a success and
 * a "no data" notice, each with an OK button.
 * A caller that passes a Context with no window (the application) gets a toast instead.
 */
public class CustomAlertdialog {

    public static void createDialog(Context context, String message) {
        show(context, R.string.app_name, message);
    }

    public static void showCustomDialogCorrect(Context context, String message) {
        show(context, R.string.dialog_success, message);
    }

    public static void showCustomDialogNodata(Context context, String message) {
        show(context, R.string.dialog_nodata, message);
    }

    private static void show(Context context, int title, String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }
}
