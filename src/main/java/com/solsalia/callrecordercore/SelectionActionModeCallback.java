package com.solsalia.callrecordercore;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.phonecall.recordings.R;
import com.solsalia.callrecordercore.cloud.CloudService;
import com.solsalia.callrecordercore.cloud.CloudServiceBuilder;

import java.io.IOException;

/**
 * The action mode of a selection: the count, and the action the fragment picked for it.
 */
class SelectionActionModeCallback implements ActionMode.Callback, View.OnClickListener {
	final RecordingListFragment fragment;

	SelectionActionModeCallback(RecordingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Made in the bar's own theme, so the count reads on it.
		fragment.selectedCountView = new TextView(((AppCompatActivity) fragment.getActivity()).getSupportActionBar().getThemedContext());
		mode.setCustomView(fragment.selectedCountView);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		menu.clear();
		if (fragment.selectionAction == SelectionAction.SAVE) {
			addAction(menu, R.string.save, fragment.saveIconRes);
		} else if (fragment.selectionAction == SelectionAction.CLOUD) {
			addAction(menu, RecordingDetailsActivity.getCloudStringId(new CloudServiceBuilder(fragment.getActivity()).build(),
					R.string.rec_detail_dropbox_upload), fragment.cloudSaveIconRes);
		}
		return true;
	}

	/** The item's view shows its title beside its icon, which the bar itself does only from 480dp on. */
	private void addAction(Menu menu, int title, int icon) {
		TextView view = new TextView(fragment.selectedCountView.getContext());
		view.setText(title);
		view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(0, 0, 16, 0);
		view.setOnClickListener(this);
		menu.add(title).setIcon(icon).setActionView(view).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	/** A tap on an item's view runs the item. */
	@Override
	public void onClick(View view) {
		onActionItemClicked(fragment.actionMode, null);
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
