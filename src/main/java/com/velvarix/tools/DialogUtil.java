package com.velvarix.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain alert dialogs. A null listener just closes the dialog.
 */
public class DialogUtil {

	private static DialogUtil instance;

	public static DialogUtil getInstance() {
		if (instance == null) {
			instance = new DialogUtil();
		}
		return instance;
	}

	public void showDialog(Context context, String title, String message) {
		showDialog(context, title, message, null);
	}

	public void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		showDialog(context, title, message, "确定", listener, null, null);
	}

	public void showDialog(Context context, String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positiveListener);
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		builder.show();
	}
}
