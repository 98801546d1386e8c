/*
 * Reacts when the search action view expands or collapses in RecordingListFragment. Expanding
 * posts SearchFocusRunnable to the field, so focus and the keyboard are requested after the
 * current UI work. Collapsing clears the text and hides the keyboard. Both return true so the item
 * may change state.
 */
package com.solsalia.callrecordercore;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

class SearchMenuListener implements MenuItemCompat.OnActionExpandListener {
	final RecordingListFragment fragment;

	SearchMenuListener(RecordingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		if (fragment.searchEdit != null) {
			fragment.searchEdit.post(new SearchFocusRunnable(this));
		}
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// Unlike expansion, collapse assumes searchEdit is still set.
		fragment.searchEdit.setText("");
		InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(fragment.searchEdit.getWindowToken(), 0);
		return true;
	}
}
