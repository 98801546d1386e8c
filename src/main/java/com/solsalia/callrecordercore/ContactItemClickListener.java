/*
 * On a tap, remembers the tapped contact and shows a dialog titled with its name that lists the
 * activity's contactOptions. The chosen option then acts on that remembered contact.
 */
package com.solsalia.callrecordercore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

/**
 * Offers the contact options for the tapped contact: view it, or remove it from the list.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	final AbstractContactListActivity activity;
	/**
	 * Set by each tap and read when an option is chosen.
	 */
	private ContactEntry contact;

	ContactItemClickListener(AbstractContactListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		contact = (ContactEntry) parent.getItemAtPosition(position);
		new AlertDialog.Builder(activity).setTitle(contact.name).setItems(activity.contactOptions, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Option 0 opens the contact by its lookup key. Any other option removes it from the list
		// under the activity's tagPrefix and reloads the rows.
		if (which == 0) {
			activity.viewContact(contact.lookupKey);
		} else {
			activity.contactDataHelper.open();
			activity.contactDataHelper.removeContact(activity.tagPrefix, contact.id);
			activity.contactDataHelper.close();
			activity.reloadContacts();
		}
	}
}
