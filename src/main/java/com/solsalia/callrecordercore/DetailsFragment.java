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
		// The photo (its onContactPhotoClick) and the play controls work on the details screen only;
		// the player's page shows the playing recording.
		if (getActivity() instanceof PlayerActivity) {
			view.findViewById(R.id.imageView1).setOnClickListener(null);
			view.findViewById(R.id.btnPlay).setVisibility(View.GONE);
			view.findViewById(R.id.playerView).setVisibility(View.GONE);
			((PlayerActivity) getActivity()).showDetails(view);
		}
		return view;
	}

	/** Null while the view is not built. */
	public View findView(int id) {
		return getView() == null ? null : getView().findViewById(id);
	}
}
