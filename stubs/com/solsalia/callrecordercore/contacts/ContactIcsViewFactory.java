// Stand-in for the ad network's banner factory: ads can't be had here, so the banner it makes
// shows nothing in its container.
package com.solsalia.callrecordercore.contacts;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;

public class ContactIcsViewFactory {
	public static ContactDbTransaction create(Activity activity, SharedPreferences preferences, ViewGroup container) {
		return new ContactDbTransaction();
	}
}
