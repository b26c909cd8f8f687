/*
 * Shows messages to the user from a given Activity in three styles: a platform AlertDialog with an
 * OK button, a platform AlertDialog with no button, and a custom dialog built from the
 * dialog_warning layout with a close button. Each call builds and shows a new dialog. Nothing is
 * kept between calls except the font field that showCustomDialog applies.
 */
package com.symeno;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;


public class AlertDialogManager {
	/**
	 * Applied to the message text and the close button in showCustomDialog. No method here assigns
	 * it, so it has to be set from outside before that call for a custom font to show.
	 */
	Typeface nunito_font;

	/**
	 * The OK button has an empty listener because pressing any AlertDialog button already closes
	 * the dialog. Any exception from building or showing the dialog has its stack trace printed
	 * and is not thrown.
	 */
	public void showAlertDialog(Activity c, String message) {
		try {
			AlertDialog alertDialog = new AlertDialog.Builder(c).create();
			alertDialog.setMessage(message);
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, c.getString(R.string
					.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as showAlertDialog but adds no button, so the dialog has no explicit control to close
	 * it. Failures are printed, not thrown.
	 */
	public void showAlertDialog2(Activity c, String message) {
		try {
			AlertDialog alertDialog = new AlertDialog.Builder(c).create();
			alertDialog.setMessage(message);
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showCustomDialog(Activity a, String message) {
		final Dialog dialog = new Dialog(a);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_warning);
		dialog.setCancelable(true);
		// A transparent window background means only what the dialog_warning layout itself draws
		// is visible.
		dialog.getWindow().setBackgroundDrawable(new
				ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Sizing is copied from the current window attributes and narrowed to wrap content, but it
		// is only applied at the end, after show().
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Unlike the two methods above there is no try/catch here, so a missing view id or a null
		// window throws to the caller.
		TextView content = (TextView) dialog.findViewById(R.id.content);
		content.setText(message);
		content.setTypeface(nunito_font);
		((AppCompatButton) dialog.findViewById(R.id.bt_close)).setTypeface(nunito_font);
		((AppCompatButton) dialog.findViewById(R.id.bt_close)).setOnClickListener(new
				View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

}
