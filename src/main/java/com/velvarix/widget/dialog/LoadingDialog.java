package com.velvarix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.britenix.android.velvarix.R;

/**
 * A spinner over the screen while a request runs; touching outside does not close it.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.my_dialog);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}
