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
		View view = inflater.inflate(R.layout.fragment_details, container, false);
		// The photo opens the contact on the details screen only (its onContactPhotoClick).
		if (!(getActivity() instanceof RecordingDetailsActivity)) view.findViewById(R.id.imageView1).setOnClickListener(null);
		return view;
	}

	/** Null while the view is not built. */
	public View findView(int id) {
		return getView() == null ? null : getView().findViewById(id);
	}
}
