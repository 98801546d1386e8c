/*
 * Wraps one SQLite database with two tables: recordings, read into Recording objects newest first,
 * and contacts, whose rows are grouped by a tag string and ordered by a position column. Every
 * query uses the db field that open or begin sets, so callers open before each call and close
 * after it, as ContactTagList does. Contact rows are filled from the phone's contacts provider, by
 * lookup key or by contact id. Deleting can also remove the device file and the cloud copy, and
 * notifyChanged tells observers of RECORDINGS_URI.
 */
package com.solsalia.callrecordercore;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.solsalia.callrecordercore.cloud.CloudService;
import com.solsalia.callrecordercore.cloud.CloudServiceBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The app's database: the recordings, and the contacts of each contact list (by tag).
 * Call open (or begin) before a query and close after it.
 */
public class ContactDataHelper extends SQLiteOpenHelper {

	static final String DATABASE_NAME = "recordings.db";

	/** Observers of this uri hear when recordings change. */
	static final Uri RECORDINGS_URI = Uri.parse("content://com.phonecall.recordings/recordings");

	private static final String CREATE_RECORDINGS = "CREATE TABLE recordings ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL, phone_number TEXT NOT NULL DEFAULT '', "
			+ "date INTEGER NOT NULL, status INTEGER NOT NULL DEFAULT 0, contact_key TEXT NOT NULL DEFAULT '', "
			+ "contact_id INTEGER NOT NULL DEFAULT 0, call_type INTEGER NOT NULL DEFAULT 0, "
			+ "duration INTEGER NOT NULL DEFAULT 0, cloud_location INTEGER NOT NULL DEFAULT 0, cloud_path TEXT, "
			+ "cloud_meta_path TEXT, subject TEXT NOT NULL DEFAULT '', subtitle TEXT NOT NULL DEFAULT '')";

	private static final String CREATE_CONTACTS = "CREATE TABLE contacts ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT NOT NULL, contact_id INTEGER NOT NULL, "
			+ "lookup_key TEXT NOT NULL DEFAULT '', name TEXT NOT NULL DEFAULT '', "
			+ "phone_number TEXT NOT NULL DEFAULT '', position INTEGER NOT NULL DEFAULT 0)";

	/**
	 * queryRecordings reads the cursor by index, so column i here must match the i-th cursor value
	 * handed to Recording; for example, index 9 is subject.
	 */
	private static final String[] RECORDING_COLUMNS = { "_id", "path", "phone_number", "date", "status",
			"contact_key", "contact_id", "call_type", "duration", "subject", "cloud_location", "cloud_path",
			"cloud_meta_path" };

	private final Context context;
	/**
	 * Null until open runs, so a query made before open throws NullPointerException.
	 */
	private SQLiteDatabase db;

	public ContactDataHelper(Context context) {
		// Version 1: onCreate builds both tables the first time the file is opened. onUpgrade runs
		// only when this number rises above the stored version.
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(CREATE_RECORDINGS);
		database.execSQL(CREATE_CONTACTS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	public void open() {
		// On first use this creates the file and calls onCreate.
		db = getWritableDatabase();
	}

	/** Opens the database for a change; close ends it. */
	public void begin() {
		open();
	}

	private static String[] args(long value) {
		return new String[] { String.valueOf(value) };
	}

	/** The recording's subject, "" when it has none. */
	public String getSubject(int id) {
		return getText("subject", id);
	}

	public String getSubtitle(int id) {
		return getText("subtitle", id);
	}

	private String getText(String column, int id) {
		Cursor c = db.query("recordings", new String[] { column }, "_id = ?", args(id), null, null, null);
		// A missing row gives "" rather than null.
		String text = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return text;
	}

	void setSubject(int id, String subject) {
		ContentValues values = new ContentValues();
		values.put("subject", subject);
		// Does nothing when no row has this id.
		db.update("recordings", values, "_id = ?", args(id));
	}

	/** Null when the row is gone. */
	public Recording getRecording(int id) {
		List<Recording> found = queryRecordings("_id = ?", args(id), null);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The newest recording, null when there are none. */
	public Recording getLastRecording() {
		// With the date DESC order, the limit "1" keeps only the newest row.
		List<Recording> found = queryRecordings(null, null, "1");
		return found.isEmpty() ? null : found.get(0);
	}

	/** Newest first; every recording, or one number's when phoneNumber is not null. */
	List<Recording> getRecordings(String phoneNumber) {
		if (phoneNumber == null) return queryRecordings(null, null, null);
		return queryRecordings("phone_number = ?", new String[] { phoneNumber }, null);
	}

	private List<Recording> queryRecordings(String where, String[] whereArgs, String limit) {
		List<Recording> list = new ArrayList<Recording>();
		// Rows with equal dates come back in no set order.
		Cursor c = db.query("recordings", RECORDING_COLUMNS, where, whereArgs, null, null, "date DESC", limit);
		while (c.moveToNext()) {
			// The third argument is always passed as "" here; the subtitle column is not read.
			list.add(new Recording(context, c.getInt(0), "", c.getString(1), c.getString(2), c.getLong(3),
					c.getInt(4), c.getString(5), c.getLong(6), c.getInt(7), c.getInt(8), c.getString(9),
					c.getInt(10), c.getString(11), c.getString(12)));
		}
		c.close();
		return list;
	}

	/** Stores the recording's saved and cloud state. */
	void updateState(Recording rec) {
		ContentValues values = new ContentValues();
		// Only these three columns are written; the other fields of rec are left as stored.
		values.put("status", rec.getStatus());
		values.put("cloud_location", rec.getCloudLocation());
		values.put("cloud_path", rec.getCloudPath());
		db.update("recordings", values, "_id = ?", args(rec.getId()));
	}

	/** Removes the row only. */
	public void delete(Recording rec) {
		db.delete("recordings", "_id = ?", args(rec.getId()));
	}

	/** Removes the row, the cloud copy when fromCloud and the device's file when local. */
	public void delete(Recording rec, boolean fromCloud, boolean local) {
		// The result of File.delete is not checked, so the row goes even when the file is missing.
		if (local) new File(rec.getPath()).delete();
		// build may give null, as the check below allows, and then only the cloud step is skipped.
		CloudService cloud = new CloudServiceBuilder(context).build();
		// The cloud copy is removed only when asked for and when the recording is cloud-saved.
		if (fromCloud && rec.isCloudSaved() && cloud != null) {
			cloud.connect();
			cloud.delete(rec.getCloudPath());
		}
		delete(rec);
	}

	/** Tells the lists that recordings changed. */
	public void notifyChanged() {
		context.getContentResolver().notifyChange(RECORDINGS_URI, null);
	}

	/** The contacts of a list, by contact id, in list order. */
	HashMap<Long, ContactEntry> getContacts(String tag) {
		// LinkedHashMap keeps the position order. If a contact id repeats under one tag, the later
		// row replaces the value but the key keeps its first place.
		HashMap<Long, ContactEntry> map = new LinkedHashMap<Long, ContactEntry>();
		Cursor c = db.query("contacts", new String[] { "contact_id", "lookup_key", "name", "phone_number" },
				"tag = ?", new String[] { tag }, null, null, "position");
		while (c.moveToNext()) {
			map.put(c.getLong(0), new ContactEntry(c.getLong(0), c.getString(1), c.getString(2), c.getString(3)));
		}
		c.close();
		return map;
	}

	boolean containsContact(String tag, long contactId) {
		Cursor c = db.query("contacts", new String[] { "_id" }, "tag = ? AND contact_id = ?",
				new String[] { tag, String.valueOf(contactId) }, null, null, null);
		boolean found = c.moveToFirst();
		c.close();
		return found;
	}

	public void addContact(String tagPrefix, HashMap<Long, ContactEntry> map, String lookupKey) {
		// Appends: with 3 contacts in the map, the new one goes in at position 3.
		addContactAt(tagPrefix, map, lookupKey, map.size());
	}

	/** Adds the phone's contact of this lookup key, with its first phone number, at the list position index. */
	public void addContactAt(String tagPrefix, HashMap<Long, ContactEntry> map, String lookupKey, long index) {
		ContactEntry entry = findContact(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey), "");
		// A lookup key that no longer matches a contact inserts nothing and leaves the map
		// unchanged.
		if (entry == null) return;
		Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.NUMBER }, Phone.CONTACT_ID + " = ?",
				new String[] { String.valueOf(entry.id) }, null);
		// Takes the first number in the provider's order; a contact with no number keeps "".
		if (c != null && c.moveToFirst()) entry = new ContactEntry(entry.id, entry.lookupKey, entry.name, c.getString(0));
		if (c != null) c.close();
		insertContact(tagPrefix, entry, index);
		map.put(entry.id, entry);
	}

	/** Adds a caller to a list by number and contact id, appended at its end. */
	void addListContact(String tag, String phoneNumber, long contactId) {
		// Looks the contact up by id. When that fails, the number stands in as the name, with an
		// empty lookup key.
		ContactEntry entry = findContact(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), phoneNumber);
		// The index is the list's current size, so the new row goes last.
		insertContact(tag, entry != null ? entry : new ContactEntry(contactId, "", phoneNumber, phoneNumber),
				getContacts(tag).size());
	}

	void removeContact(String tag, long contactId) {
		// Leaves a gap in the positions; getContacts still sorts correctly, and later inserts
		// shift only positions at or above their index.
		db.delete("contacts", "tag = ? AND contact_id = ?", new String[] { tag, String.valueOf(contactId) });
	}

	private void insertContact(String tag, ContactEntry entry, long index) {
		// Makes room first. With positions 0, 1 and 2, inserting at 1 moves the old 1 and 2 to 2
		// and 3, and the new row takes 1.
		db.execSQL("UPDATE contacts SET position = position + 1 WHERE tag = ? AND position >= ?",
				new Object[] { tag, index });
		ContentValues values = new ContentValues();
		values.put("tag", tag);
		values.put("contact_id", entry.id);
		values.put("lookup_key", entry.lookupKey);
		values.put("name", entry.name);
		values.put("phone_number", entry.phoneNumber);
		values.put("position", index);
		db.insert("contacts", null, values);
	}

	private ContactEntry findContact(Uri uri, String phoneNumber) {
		Cursor c = context.getContentResolver().query(uri, new String[] { ContactsContract.Contacts._ID,
				ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		// A null cursor from the provider gives null.
		if (c == null) return null;
		// A uri that matches no contact gives null.
		ContactEntry entry = c.moveToFirst() ? new ContactEntry(c.getLong(0), c.getString(1), c.getString(2), phoneNumber) : null;
		c.close();
		return entry;
	}
}
