/*
 * Re-filters the recording list fragment each time its search text changes. Only the after-change
 * callback does anything; the other two are left empty.
 */
package com.solsalia.callrecordercore;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the list as the search text changes.
 */
class SearchTextWatcher implements TextWatcher {
	final RecordingListFragment fragment;

	SearchTextWatcher(RecordingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This fires once per edit, after the new text is in place.
		fragment.applySearchFilter();
	}
}
