package com.solsalia.callrecordercore;

import android.content.Context;

import java.util.List;

/**
 * Writes the saved and cloud state of recordings back to the database.
 */
public class RecordingStorage {
	private final ContactDataHelper db;

	public RecordingStorage(Context context) {
		db = new ContactDataHelper(context);
	}

	public void update(List<Recording> items) {
		db.open();
		for (Recording rec : items) {
			db.updateState(rec);
		}
		db.close();
	}
}
