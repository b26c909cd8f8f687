/*
 * Tracks a single loading dialog in a static field. showLoadingDialog builds and shows a
 * non-cancelable, untitled dialog unless one is already showing, and cancelLoading cancels it and
 * clears the field.
 */
package com.symeno;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class ProgressUtils {
	private static Dialog progressDialog;

	public static void showLoadingDialog(Context context) {
		// Reuses a dialog that is already showing, so repeated calls don't stack dialogs.
		if ((progressDialog == null) || !progressDialog.isShowing()) {
			progressDialog = new Dialog(context);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			// Android requires requestWindowFeature before setContentView.
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The identity check stops the dismissal of an older dialog from clearing a
					// newer one.
					if (progressDialog == dialog) {
						progressDialog = null;
					}
				}
			});
			progressDialog.show();

		}
	}

	public static void cancelLoading() {

		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		// Cleared even when nothing is showing, so the next call builds a fresh dialog.
		progressDialog = null;
	}
}
