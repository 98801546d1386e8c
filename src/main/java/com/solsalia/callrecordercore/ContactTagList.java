/*
 * Gives one tag's contact list short calls. Each opens the database, runs one ContactDataHelper
 * operation under the tag and closes it, so callers never handle the connection.
 */
package com.solsalia.callrecordercore;

import android.content.Context;

/**
 * A contact list kept in the database under a tag.
 */
class ContactTagList {
	final String tag;
	private final ContactDataHelper db;

	ContactTagList(Context context, String tag) {
		this.tag = tag;
		db = new ContactDataHelper(context);
	}

	public boolean contains(long contactId) {
		db.open();
		boolean found = db.containsContact(tag, contactId);
		// The result is read before closing, so it stays valid afterwards.
		db.close();
		return found;
	}

	public void add(Context context, String phoneNumber, long contactId) {
		db.open();
		db.addListContact(tag, phoneNumber, contactId);
		db.close();
	}

	public void remove(long contactId) {
		db.open();
		db.removeContact(tag, contactId);
		db.close();
	}
}
