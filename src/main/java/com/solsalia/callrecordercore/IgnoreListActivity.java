/*
 * Picks which tagged contact list to show from the default_mode preference: "0" or missing means
 * the ignore tag, and any other value means the record tag. The rest of the list screen comes from
 * the base activity. Contacts are read through contactDataHelper under that tag, and a contact
 * picked under request 0 is added by handleContactIntent.
 */
package com.solsalia.callrecordercore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.PreferenceManager;
import android.view.Menu;

import com.phonecall.recordings.R;

import java.util.HashMap;

/**
 * The ignore list of the recording mode: the default mode's list of contacts not recorded, or the
 * alternative mode's list of the only contacts recorded.
 */
public class IgnoreListActivity extends AbstractContactListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		boolean defaultMode = "0".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("default_mode", "0"));
		// Chosen before super.onCreate, so any use of tagPrefix there already sees the right tag.
		tagPrefix = defaultMode ? IgnoreListDefault.TAG : IgnoreListAlt.TAG;
		super.onCreate(savedInstanceState);
		setTitle(R.string.ignore_list);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setUpContactActions();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.contact_list_menu, menu);
		return true;
	}

	@Override
	protected HashMap<Long, ContactEntry> buildContactMap() {
		contactDataHelper.open();
		// Keeps the map in contactsById as well as returning it, in position order.
		contactsById = contactDataHelper.getContacts(tagPrefix);
		contactDataHelper.close();
		return contactsById;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0 with RESULT_OK is handled; a cancelled pick changes nothing.
		if (requestCode == 0 && resultCode == RESULT_OK) handleContactIntent(data);
	}
}
