/*
 * Robolectric tests of the ignore-list screen. A fake contacts provider, registered under the
 * contacts authority, answers the screen's queries. The tests check which contacts the list shows
 * after returning to the screen, after picking contacts, and after removing one through its
 * options dialog.
 */
package com.solsalia.callrecordercore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.support.v7.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.phonecall.recordings.R;

@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

	/** The phone's contacts, with their numbers (data1): Ann and Cid have one, Bob none. */
	public static class PhoneContacts extends ContentProvider {
		static final List<String> COLUMNS = Arrays.asList("_id", "lookup", "display_name", "has_phone_number", "data1");
		/**
		 * Bob has no number, so his is the pick that must be turned down.
		 */
		static final String[][] ROWS = { { "1", "ann", "Ann", "1", "5550101" }, { "2", "bob", "Bob", "0", null }, { "3", "cid", "Cid", "1", "5550103" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
			MatrixCursor cursor = new MatrixCursor(columns);
			for (String[] contact : ROWS) {
				// A row matches when the selection argument, or without one the last URI segment,
				// equals its id or its lookup key. For example, a lookup URI ending in ann and a
				// contact URI ending in 1 both find Ann, while id 9 finds nothing.
				if (!Arrays.asList(contact).subList(0, 2).contains(args != null ? args[0] : uri.getLastPathSegment())) continue;
				Object[] row = new Object[columns.length];
				// Each requested column is mapped to its index in COLUMNS. A name missing from
				// COLUMNS would give index -1 and throw ArrayIndexOutOfBoundsException.
				for (int i = 0; i < columns.length; i++) row[i] = contact[COLUMNS.indexOf(columns[i])];
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void installContacts() {
		// This is the ContactsContract authority, so the screen's contact queries reach
		// PhoneContacts.
		Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
	}

	/** The rows shown, as "name number". */
	private static String shown(IgnoreListActivity activity) {
		// Runs the queued main-thread work first, so the list shows the latest load.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.contactListFragment.getListView();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.append(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText()).append(' ')
					.append(((TextView) list.getChildAt(i).findViewById(android.R.id.text2)).getText()).append(';');
		}
		return rows.toString();
	}

	@Test
	public void showsTheStoredContactsAgainOnEveryReturn() {
		IgnoreListDefault.getInstance(context).add(context, "5550101", 1);
		ActivityController<IgnoreListActivity> screen = Robolectric.buildActivity(IgnoreListActivity.class).setup();
		assertEquals("Ann 5550101;", shown(screen.get()));
		// Cid is added while the screen is paused. The assertion after resume needs the list to be
		// reloaded for him to appear.
		screen.pause();
		IgnoreListDefault.getInstance(context).add(context, "5550103", 3);
		screen.resume();
		assertEquals("Ann 5550101;Cid 5550103;", shown(screen.get()));
	}

	@Test
	public void addContactAddsThePickedContactWithANumberOnly() {
		// In each default_mode the picks are id 2 (Bob, who has no number), id 9 (no such
		// contact), and then 1 in mode 0 or 3 in mode 1. Two failed picks per mode give the 4
		// toasts, and the last toast is still contact-not-found, so a successful pick shows none.
		// The mode-1 screen lists only Cid, not Ann from the first pass.
		for (String mode : new String[] { "0", "1" }) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("default_mode", mode).commit();
			IgnoreListActivity activity = Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
			for (String id : new String[] { "2", "9", mode.equals("0") ? "1" : "3" }) {
				shadowOf(activity).clickMenuItem(R.id.addContact);
				IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
				assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
				assertEquals(Contacts.CONTENT_URI, pick.intent.getData());
				assertEquals(0, pick.requestCode);
				shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
						new Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, id)));
			}
			assertEquals(context.getString(R.string.contact_not_found), ShadowToast.getTextOfLatestToast());
			assertEquals(mode.equals("0") ? "Ann 5550101;" : "Cid 5550103;", shown(activity));
		}
		assertEquals(4, ShadowToast.shownToastCount());
	}

	@Test
	public void tappingAContactOffersToViewOrRemoveIt() {
		IgnoreListDefault.getInstance(context).add(context, "5550101", 1);
		IgnoreListActivity activity = Robolectric.buildActivity(IgnoreListActivity.class).setup().get();
		ListView list = activity.contactListFragment.getListView();
		// The first option opens the contact by its lookup key, ann rather than the id 1. The
		// second option removes the contact and leaves the list empty.
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.contact_options)),
				Arrays.asList(shadowOf(dialog).getItems()));
		shadowOf(dialog).clickOnItem(0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, "ann"), view.getData());
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("", shown(activity));
	}
}
