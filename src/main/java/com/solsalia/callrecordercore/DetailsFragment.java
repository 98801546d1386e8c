package com.solsalia.callrecordercore;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.phonecall.recordings.R;

/**
 * The recording's details page: contact image, texts, play button and the action list.
 */
public class DetailsFragment extends ListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_details, container, false);
	}

	/** Null while the view is not built. */
	public View findView(int id) {
		return getView() == null ? null : getView().findViewById(id);
	}
}
