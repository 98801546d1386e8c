package com.solsalia.callrecordercore;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.phonecall.recordings.R;
import com.solsalia.callrecordercore.cloud.CloudService;
import com.solsalia.callrecordercore.cloud.CloudServiceBuilder;

import java.io.IOException;

/**
 * The action mode of a selection: the count, and the action the fragment picked for it.
 */
class SelectionActionModeCallback implements ActionMode.Callback {
	final RecordingListFragment fragment;

	SelectionActionModeCallback(RecordingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		fragment.selectedCountView = new TextView(fragment.getActivity());
		mode.setCustomView(fragment.selectedCountView);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		menu.clear();
		if (fragment.selectionAction == SelectionAction.SAVE) {
			menu.add(R.string.save).setIcon(fragment.saveIconRes).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else if (fragment.selectionAction == SelectionAction.CLOUD) {
			menu.add(R.string.rec_detail_dropbox_upload).setIcon(fragment.cloudSaveIconRes).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	/** Saves, or puts in the cloud, every selected recording; refreshList stores the result. */
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		Context context = fragment.getActivity();
		CloudService cloud = new CloudServiceBuilder(context).build();
		if (cloud != null) cloud.connect();
		for (Recording rec : fragment.selection.getSelectedItems()) {
			if (fragment.selectionAction == SelectionAction.SAVE) {
				rec.status = 1;
			} else if (cloud != null && rec.isSaved() && !rec.isCloudSaved()) {
				try {
					rec.cloudPath = cloud.upload(rec.getPath());
					rec.cloudLocation = Recording.BOTH;
				} catch (IOException e) {
					// the file is gone; the recording stays out of the cloud
				}
			}
		}
		mode.finish();
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		fragment.actionMode = null;
		fragment.selection.clear();
		fragment.refreshList();
	}
}
