/*
 * Runs the repository query and the contact lookups on a background thread. It then hands the list
 * to the fragment's selection and refreshes the view on the UI thread.
 */
package com.solsalia.callrecordercore;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Reads the list's recordings with their contact details off the UI thread, then shows them.
 */
class LoadRecordingsTask extends AsyncTask<Void, Void, List<Recording>> {
	final RecordingListFragment fragment;
	private final RecordingRepository repository;
	private final Context context;

	LoadRecordingsTask(RecordingListFragment fragment) {
		this.fragment = fragment;
		repository = fragment.dataRepository;
		context = fragment.getActivity().getApplicationContext();
	}

	@Override
	protected List<Recording> doInBackground(Void... params) {
		// Each contact lookup queries the contacts provider. Doing it here means the adapter's
		// getContactName finds the info already loaded.
		List<Recording> recordings = repository.getRecordings();
		for (Recording rec : recordings) {
			rec.loadDetails(context);
		}
		return recordings;
	}

	@Override
	protected void onPostExecute(List<Recording> recordings) {
		// Once the fragment is detached its activity is null, so the result is dropped.
		if (fragment.getActivity() == null) return;
		fragment.selection.setItems(recordings);
		fragment.onDataLoaded();
		fragment.refreshList();
	}
}
