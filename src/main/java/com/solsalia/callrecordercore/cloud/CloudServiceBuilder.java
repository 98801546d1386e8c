package com.solsalia.callrecordercore.cloud;

import android.content.Context;
import android.support.v7.preference.PreferenceManager;

/**
 * Makes the service of the cloud chosen in the "cloud_provider" setting.
 */
public class CloudServiceBuilder {
	private final Context context;

	public CloudServiceBuilder(Context context) {
		this.context = context;
	}

	/** Null while no cloud is set up; "0" gives Dropbox, "1" Google Drive. */
	public CloudService build() {
		String provider = PreferenceManager.getDefaultSharedPreferences(context).getString("cloud_provider", "");
		return provider.isEmpty() ? null : new CloudService(context, Integer.parseInt(provider));
	}
}
