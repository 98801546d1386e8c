/*
 * A thin wrapper that shows or dismisses a given dialog by calling that dialog's own show and
 * dismiss methods.
 */
package com.solsalia.callrecordercore;

import android.app.Activity;
import android.app.Dialog;

public class DialogHelper {

	private Activity activity;

	public DialogHelper(Activity activity) {
		this.activity = activity;
	}

	public void showDialog(Dialog dialog) {
		dialog.show();
	}

	public void dismissDialog(Dialog dialog) {
		dialog.dismiss();
	}

}
