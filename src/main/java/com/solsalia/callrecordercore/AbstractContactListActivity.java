/*
 * Shows contacts in a ContactListFragment, with subclasses supplying the entries through
 * buildContactMap. onCreate adds the fragment and builds the ContactDataHelper.
 * setUpContactActions then loads the list, wires item clicks and creates contactActions, which
 * onPause, onResume and onDestroy call without a null check, so it has to run before those.
 * Contacts picked from the system picker are checked for a phone number and stored through the
 * helper, and then the list is rebuilt; each rebuild replaces the adapter and sends a broadcast.
 */
package com.solsalia.callrecordercore;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.solsalia.callrecordercore.contacts.ContactDbTransaction;
import com.solsalia.callrecordercore.contacts.ContactIcsViewFactory;
import com.phonecall.recordings.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base activity showing the contact list.
 *
 */
public abstract class AbstractContactListActivity extends AppCompatActivity {

    /**
     * The contact list.
     */
    protected ContactListFragment contactListFragment;
    /**
     * The contacts map.
     */
    protected HashMap<Long, ContactEntry> contactsById;
    /**
     * The contact option names.
     */
    protected String[] contactOptions;
    /**
     * The resources for the activity.
     */
    Resources resources = null;
    /**
     * Rebuilt by every reloadContacts call, and the adapter below is replaced alongside it rather
     * than updated in place.
     */
    private ArrayList<ContactEntry> contactItems;
    private ContactListAdapter contactListAdapter;
    /**
     * Stays null until setUpContactActions creates it from the default preferences and the action
     * layout.
     */
    private ContactDbTransaction contactActions = null;
    /**
     * Responsible to adding contacts to contact list.
     */
    protected ContactDataHelper contactDataHelper;
    /**
     * Passed as the first argument of every helper add call; it is empty unless a subclass sets
     * it.
     */
    protected String tagPrefix = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtil.prepareActivity(this);
        super.onCreate(savedInstanceState);

        resources = getResources();

        // set main view
        setContentView(R.layout.activity);

        // set toolbar
        AppUtil.setupActivityLayout(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FragmentManager fm = getSupportFragmentManager();

        // commit() is asynchronous, so the fragment's list view is not ready when onCreate
        // returns; getListView callers have to wait until the fragment has created its view.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        contactListFragment = new ContactListFragment();
        fragmentTransaction.add(R.id.content, contactListFragment);
        fragmentTransaction.commit();

        // set the contacts
        contactDataHelper = new ContactDataHelper(this);

        // get contact option names
        contactOptions = resources.getStringArray(R.array.contact_options);
    }

    /**
     * Needs the fragment's list view and the ics_linear_layout_contact view to exist; contacts are
     * loaded first so the list has an adapter before the click listener is attached.
     */
    public void setUpContactActions() {
        // Load the contact list.
        reloadContacts();

        // Set up the click listener on the contact items.
        contactListFragment.getListView().setOnItemClickListener(new ContactItemClickListener(this));

        // init contact select/delete action
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        ViewGroup actionTagLayout = (ViewGroup) findViewById(R.id.ics_linear_layout_contact);
        contactActions = ContactIcsViewFactory.create(this, prefs, actionTagLayout);
        contactActions.init();
    }

    protected void viewContact(String aContactKey) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The lookup key is appended as a path segment to the contacts lookup URI, so the viewer
        // can still resolve the contact if its row ID changed.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, aContactKey);

        intent.setData(contactUri);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.addContact:
                // Opens the system contact picker with request code 0; the chosen contact comes
                // back as a data URI, the kind importContactFromIntent queries.
                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(i, 0);
                break;
            case android.R.id.home:
                finish();
                break;
        }

        // Every item, handled or not, is still passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        contactActions.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        contactActions.pause();

        super.onPause();
    }

    /**
     * Reload the contact list.
     */
    public void reloadContacts() {
        // The dialog is shown and dismissed within this one call, because the items are collected
        // synchronously in between.
        showDialog(DIALOG_LOAD_CONTACTS);

        // Load the contact list on the UI thread.
        contactItems = collectContactItems();

        // A new adapter is created on every reload instead of notifying the old one of changes.
        contactListAdapter = new ContactListAdapter(this, R.layout.recording, contactItems);
        contactListFragment.setListAdapter(contactListAdapter);

        dismissDialog(DIALOG_LOAD_CONTACTS);

        // Broadcast that the contact list was loaded.
        Intent i = new Intent();
        // Receivers registered for this custom action learn that the list was rebuilt.
        i.setAction("solsalia.callrecorder.custom.intent.CONTACTS.LIST");
        getBaseContext().sendBroadcast(i);
    }

    private static final int DIALOG_LOAD_CONTACTS = 0;

    @Override
    protected Dialog onCreateDialog(int id) {
        // Unknown ids return null. The loading dialog is not cancelable, so the user cannot
        // dismiss it while contacts load.
        Dialog dialog = null;

        switch (id) {
            case DIALOG_LOAD_CONTACTS:
                ProgressDialog loading = new ProgressDialog(this);
                loading.setCancelable(false);
                loading.setMessage(resources.getString(R.string.loading_please_wait) + "...");
                dialog = loading;
                break;
        }

        return dialog;
    }

    @Override
    protected void onResume() {
        SessionManager.getInstance(this).refresh();

        contactActions.resume();

        super.onResume();

        // Reloads after super.onResume on every resume, so contacts changed while the activity was
        // hidden appear.
        reloadContacts();
    }

    protected abstract HashMap<Long, ContactEntry> buildContactMap();

    /**
     * Add a contact to the record list.
     * @param aLookupKey the contact lookup key
     */
    protected void addContact(String aLookupKey)
    {
        // Unlike addContactAt, this does not reload the list; callers such as
        // importContactFromIntent reload afterwards.
        contactDataHelper.open();
        contactDataHelper.addContact(tagPrefix, contactsById, aLookupKey);
        contactDataHelper.close();
    }
    protected void addContactAt(String aLookupKey, long aIndex)
    {
        contactDataHelper.open();
        contactDataHelper.addContactAt(tagPrefix, contactsById, aLookupKey, aIndex);
        contactDataHelper.close();
        reloadContacts();
    }
    /**
     * On failure the not-found handling is posted with runOnUiThread rather than run inline.
     */
    protected void handleContactIntent(Intent aData) {
        if (!importContactFromIntent(aData)) {
            runOnUiThread(new ContactNotFoundRunnable(this));
        }
    }

    //import one contact by lookup key
    protected boolean importContactFromIntent(Intent aData) {
        boolean contactWasImported = false;
        Cursor contactCursor =
                getContentResolver().query(aData.getData(), null, null, null,
                        null);
        // Only the first row is read. This returns false when the contact is not found or has no
        // phone number.
        if (contactCursor.moveToNext()) {
            String contactLookupKey =
                    contactCursor.getString(contactCursor
                            .getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
            // Validate that the contact has a phone number.
            boolean hasPhone = contactCursor.getInt(contactCursor
                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0;

            Log.d("AbsContactListActivity", hasPhone?"Has phone number":"NO PHONR NUMBER!!!!!!");

            // Only add the contact if they have a phone number.
            if (!hasPhone) {
                contactCursor.close();
                return contactWasImported;
            }

            // addContact opens and closes the helper itself. This try/finally closes it once more,
            // even when addContact throws, before the list is reloaded.
            try {
                contactDataHelper.open();
                addContact(contactLookupKey);
            } finally {
                contactDataHelper.close();
            }
            reloadContacts();
            contactWasImported = true;
        }
        contactCursor.close();
        return contactWasImported;
    }

    protected ArrayList<ContactEntry> collectContactItems() {
        // The result follows the iteration order of the map that buildContactMap returns, which is
        // unspecified for a HashMap; an empty map gives an empty list.
        ArrayList<ContactEntry> results = new ArrayList<ContactEntry>();
        HashMap<Long, ContactEntry> contactsMap = buildContactMap();

        for (ContactEntry c : contactsMap.values()) {
            results.add(c);
        }
        return results;
    }

}
