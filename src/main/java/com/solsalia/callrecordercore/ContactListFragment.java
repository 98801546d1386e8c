package com.solsalia.callrecordercore;

import android.support.v4.app.ListFragment;

/**
 * The list of a contact list screen.
 */
public class ContactListFragment extends ListFragment {
}
