/*
 * Hides the fragment's soft keyboard whenever the user starts dragging the recording list; other
 * scroll states such as settling and idle are ignored.
 */
package com.solsalia.callrecordercore;

import android.support.v7.widget.RecyclerView;

class RecordingScrollListener extends RecyclerView.OnScrollListener {
	final RecordingListFragment fragment;

	RecordingScrollListener(RecordingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView rv, int newState) {
		super.onScrollStateChanged(rv, newState);
		if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
			fragment.hideKeyboard();
		}
	}
}
