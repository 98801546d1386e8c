/*
 * Serves the recording list with the database rows for the number given at construction, and
 * reports whether a cloud provider is chosen. Each call to getRecordings opens its own database
 * helper, reads from it and closes it again.
 */
package com.solsalia.callrecordercore;

import android.content.Context;

import com.solsalia.callrecordercore.cloud.CloudServiceBuilder;

import java.util.List;

/**
 * The stored recordings: all of them, or one number's.
 */
public class RecordingRepository implements RecordingSource {
	private final Context context;
	private final String phoneNumber;

	public RecordingRepository(Context context, String phoneNumber) {
		this.context = context;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public List<Recording> getRecordings() {
		// The helper is opened and closed within this call, so no connection stays open between
		// loads.
		ContactDataHelper db = new ContactDataHelper(context);
		db.open();
		List<Recording> recordings = db.getRecordings(phoneNumber);
		db.close();
		return recordings;
	}

	@Override
	public boolean isCloudEnabled() {
		// This is true as soon as the cloud_provider setting is non-empty. The service is only
		// built here and never connected.
		return new CloudServiceBuilder(context).build() != null;
	}
}
