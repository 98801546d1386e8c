/*
 * Holds one contact-list row in final fields. toString gives the name, which an ArrayAdapter shows
 * as the row text.
 */
package com.solsalia.callrecordercore;

/**
 * A contact of a contact list.
 */
public class ContactEntry {
	final long id;
	final String lookupKey;
	final String name;
	final String phoneNumber;

	ContactEntry(long id, String lookupKey, String name, String phoneNumber) {
		this.id = id;
		this.lookupKey = lookupKey;
		this.name = name;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public String toString() {
		return name;
	}
}
