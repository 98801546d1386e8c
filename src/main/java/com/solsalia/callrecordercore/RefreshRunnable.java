package com.solsalia.callrecordercore;

/**
 * Redraws the list and brings the action mode and scrolling in line with it.
 */
class RefreshRunnable implements Runnable {
	final RecordingListFragment fragment;

	RefreshRunnable(RecordingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() == null) return;
		fragment.adapter.notifyDataSetChanged();
		fragment.updateActionMode();
		fragment.updateScrollingMode();
	}
}
