package com.solsalia.callrecordercore;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A recording list page and the hooks its life cycle calls.
 */
public abstract class BaseRecordingFragment extends Fragment {

	/** The page was hidden: its search ends. */
	abstract void clearSearch();

	/** The view's saved state was restored. */
	abstract void onStateRestored(Bundle inState);

	/** The selection changed. */
	abstract void onSelectionHook();

	/** The recordings finished loading. */
	public abstract void onDataLoaded();

	/** The page resumed. */
	abstract void refreshOnResume();

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		onStateRestored(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) clearSearch();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshOnResume();
	}
}
