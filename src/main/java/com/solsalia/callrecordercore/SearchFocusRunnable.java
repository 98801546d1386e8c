/*
 * Posted when the search item expands. It clears the search text, focuses the field and asks the
 * input method to show the keyboard implicitly. It does nothing if searchEdit was cleared before
 * it ran.
 */
package com.solsalia.callrecordercore;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class SearchFocusRunnable implements Runnable {
	final SearchMenuListener listener;

	SearchFocusRunnable(SearchMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.fragment.searchEdit != null) {
			listener.fragment.searchEdit.setText("");
			listener.fragment.searchEdit.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) listener.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(listener.fragment.searchEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
