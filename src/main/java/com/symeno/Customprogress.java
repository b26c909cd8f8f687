package com.symeno;

import android.content.Context;

/**
 * Shows or hides the app's one loading spinner around a server call.
 */
public class Customprogress {

    public static void showPopupProgressSpinner(Context context, boolean show) {
        if (show) {
            ProgressUtils.showLoadingDialog(context);
        } else {
            ProgressUtils.cancelLoading();
        }
    }
}
