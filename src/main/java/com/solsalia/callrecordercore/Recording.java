package com.solsalia.callrecordercore;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Locale;

/**
 * One recorded call, as stored by ContactDataHelper.
 */
public class Recording {

	/**
	 * Values of cloudLocation: the file is on this device only, in the cloud only, in both, or
	 * being uploaded from this device.
	 */
	static final int LOCAL = 0;
	static final int CLOUD = 1;
	static final int BOTH = 2;
	static final int UPLOADING = 3;

	private final Context context;
	private final int id;
	private String name;
	private final String path;
	private final String phoneNumber;
	private final long date;
	/** 0 not saved, 1 saved. */
	int status;
	private String contactKey;
	private long contactId;
	/** 0 incoming, 1 outgoing. */
	private final int callType;
	/** In milliseconds. */
	private final int duration;
	private final String subject;
	int cloudLocation;
	String cloudPath;
	private final String cloudMetaPath;
	private boolean infoLoaded = false;

	public Recording(Context context, int id, String name, String path, String phoneNumber, long date,
			int status, String contactKey, long contactId, int callType, int duration, String subject,
			int cloudLocation, String cloudPath, String cloudMetaPath) {
		this.context = context;
		this.id = id;
		this.name = name == null ? "" : name;
		this.path = path;
		this.phoneNumber = phoneNumber == null ? "" : phoneNumber;
		this.date = date;
		this.status = status;
		this.contactKey = contactKey == null ? "" : contactKey;
		this.contactId = contactId;
		this.callType = callType;
		this.duration = duration;
		this.subject = subject == null ? "" : subject;
		this.cloudLocation = cloudLocation;
		this.cloudPath = cloudPath;
		this.cloudMetaPath = cloudMetaPath;
	}

	public int getId() { return id; }
	public String getPath() { return path; }
	public String getPhoneNumber() { return phoneNumber; }
	public Date getDate() { return new Date(date); }
	public int getStatus() { return status; }
	public String getContactKey() { return contactKey; }
	public long getContactId() { return contactId; }
	public int getCallType() { return callType; }
	public int getDuration() { return duration; }
	public int getCloudLocation() { return cloudLocation; }
	public String getCloudPath() { return cloudPath; }
	public String getCloudMetaPath() { return cloudMetaPath; }
	public boolean isInfoLoaded() { return infoLoaded; }

	public boolean isSaved() {
		return status == 1;
	}

	/** A copy is kept in the cloud. */
	public boolean isCloudSaved() {
		return cloudLocation == CLOUD || cloudLocation == BOTH;
	}

	public boolean isUploading() {
		return cloudLocation == UPLOADING;
	}

	/**
	 * True while the file is kept on this device, so the cloud side can take it: every state but
	 * CLOUD. The details screen offers the upload on it.
	 */
	public boolean isInCloud() {
		return cloudLocation != CLOUD;
	}

	/**
	 * True when the recording has a cloud side (CLOUD or BOTH). The details screen fetches the file
	 * first when this holds and isInCloud does not, and offers "local only" on delete.
	 */
	public boolean isOnDevice() {
		return isCloudSaved();
	}

	public String getDurationText() {
		return TimeFormatter.formatTime(duration);
	}

	/** The file's size, "0Bytes" for a missing file. */
	public String getSizeText() {
		long size = new File(path).length();
		if (size < 1024) return size + "Bytes";
		if (size < 1024 * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
		return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
	}

	public String getTimeText(Context ctx, boolean withDate) {
		String time = DateFormat.getTimeFormat(ctx).format(getDate());
		return withDate ? DateFormat.getDateFormat(ctx).format(getDate()) + " " + time : time;
	}

	public String getFileName() {
		return new File(path).getName();
	}

	public Uri getUri(String filePath) {
		return Uri.fromFile(new File(filePath));
	}

	public String getCloudFileName() {
		return cloudPath == null || cloudPath.isEmpty() ? getFileName() : new File(cloudPath).getName();
	}

	/** The contact's name, "" when the number is no contact's. */
	public String getContactName(Context ctx) {
		if (!infoLoaded) loadContactInfo(ctx);
		return name;
	}

	/**
	 * Looks the number up in the phone's contacts. A number that no contact has keeps the stored
	 * name, key and id.
	 */
	public void loadContactInfo(Context ctx) {
		infoLoaded = true;
		if (phoneNumber.isEmpty()) return;
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		Cursor c = ctx.getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup._ID,
				ContactsContract.PhoneLookup.LOOKUP_KEY, ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (c == null) return;
		if (c.moveToFirst()) {
			contactId = c.getLong(0);
			contactKey = c.getString(1);
			name = c.getString(2);
		}
		c.close();
	}

	public void loadDetails(Context ctx) {
		if (!infoLoaded) loadContactInfo(ctx);
	}

	/** Whether the name, number or subject holds the text, ignoring case. */
	boolean matches(String text) {
		String t = text.toLowerCase();
		return getContactName(context).toLowerCase().contains(t) || phoneNumber.contains(t) || subject.toLowerCase().contains(t);
	}

	/** The contact's full-size photo, scaled down by sampleSize; null when there is none. */
	static Bitmap loadContactPhoto(String contactKey, Context ctx, int sampleSize) {
		return decodePhoto(contactKey, ctx, sampleSize, true);
	}

	/** The contact's thumbnail, scaled down by sampleSize; null when there is none. */
	static Bitmap loadThumbnail(String contactKey, Context ctx, int sampleSize) {
		return decodePhoto(contactKey, ctx, sampleSize, false);
	}

	private static Bitmap decodePhoto(String contactKey, Context ctx, int sampleSize, boolean highRes) {
		ContentResolver resolver = ctx.getContentResolver();
		Uri contact = ContactsContract.Contacts.lookupContact(resolver,
				Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactKey));
		if (contact == null) return null;
		InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contact, highRes);
		if (in == null) return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		try {
			in.close();
		} catch (IOException e) {
			// the photo is read already
		}
		return bitmap;
	}
}
