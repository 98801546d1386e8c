/*
 * Shows a long toast saying the contact was not found. As a Runnable it can be handed to
 * runOnUiThread from another thread.
 */
package com.solsalia.callrecordercore;

import android.app.Activity;
import android.widget.Toast;

import com.phonecall.recordings.R;

/**
 * Tells that the picked contact was not added.
 */
class ContactNotFoundRunnable implements Runnable {
	final Activity activity;

	ContactNotFoundRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.contact_not_found, Toast.LENGTH_LONG).show();
	}
}
