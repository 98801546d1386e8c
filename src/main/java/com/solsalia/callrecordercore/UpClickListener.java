/*
 * Closes the given activity on a click. No Up intent is built, so the user lands on whatever
 * screen lies below it.
 */
package com.solsalia.callrecordercore;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar's Up: closes the screen.
 */
class UpClickListener implements View.OnClickListener {
	final Activity activity;

	UpClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
