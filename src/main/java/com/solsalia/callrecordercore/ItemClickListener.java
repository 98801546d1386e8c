/*
 * Matches the clicked row's label against string resources in turn and calls the matching method
 * on the details activity. A label therefore acts only if it equals one of these strings in the
 * current language, and the first match wins. A label that matches none of them does nothing. The
 * ignore and autosave branches change stored contact lists by the activity's contactId, then call
 * refreshDetails to redraw the rows.
 */
package com.solsalia.callrecordercore;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.phonecall.recordings.R;

/**
 * Runs the action of the clicked row of the details screen, found by its label. A label marked
 * "only in pro" runs nothing.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final RecordingDetailsActivity activity;
	final ListView listView;

	ItemClickListener(RecordingDetailsActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String label = (String) listView.getItemAtPosition(position);
		Resources res = activity.getResources();
		Recording rec = activity.recording;
		if (label.equals(res.getString(R.string.save))) {
			activity.showSaveToCloudDialog();
		} else if (label.equals(res.getString(activity.getCloudStringId(R.string.rec_detail_dropbox_upload)))) {
			activity.startUpload();
		} else if (label.equals(res.getString(R.string.rec_detail_offline))) {
			activity.startDownload();
		} else if (label.equals(res.getString(R.string.rec_detail_edit_comment))) {
			activity.openComments(activity.recordingId);
		} else if (label.equals(res.getString(R.string.delete))) {
			activity.showDeleteDialog();
		} else if (label.equals(res.getString(R.string.share))) {
			activity.shareRecording(activity.recordingId);
		} else if (label.equals(res.getString(R.string.rec_detail_call))) {
			activity.callNumber();
		} else if (label.equals(res.getString(R.string.callsHistory))) {
			// The main screen opens with type 2 and this recording's number as "phone-number".
			Intent history = new Intent(activity, PrefsUtil.mainActivityClass);
			history.putExtra("type", 2);
			history.putExtra("phone-number", rec.getPhoneNumber());
			activity.startActivity(history);
		} else if (label.equals(res.getString(R.string.rec_detail_contact_card))
				|| label.equals(res.getString(R.string.rec_detail_add_contact_card))) {
			activity.onContactPhotoClick(view);
		} else if (label.equals(res.getString(R.string.rec_detail_ignore_list))
				|| label.equals(res.getString(R.string.rec_detail_remove_from_ignore_list))) {
			// In the alternative mode the list holds the contacts recorded, so "ignore" removes from it.
			boolean defaultMode = "0".equals(activity.preferences.getString("default_mode", "0"));
			// There are four cases. In default mode, the ignore label goes to setContactName with
			// the number, and the remove label removes from the ignore list. In alternative mode,
			// the ignore label removes from the record list, and the remove label goes to
			// setContactName.
			if (label.equals(res.getString(R.string.rec_detail_ignore_list)) == defaultMode) {
				activity.setContactName(rec.getPhoneNumber());
			} else if (defaultMode) {
				IgnoreListDefault.getInstance(activity).remove(activity.contactId);
			} else {
				IgnoreListAlt.getInstance(activity).remove(activity.contactId);
			}
			activity.refreshDetails();
		} else if (label.equals(res.getString(R.string.rec_detail_autosave_list))) {
			// Appends the caller by number and contactId to the autosave list.
			AutosaveList.getInstance(activity).add(activity, rec.getPhoneNumber(), activity.contactId);
			activity.refreshDetails();
		} else if (label.equals(res.getString(R.string.rec_detail_remove_from_autosave_list))) {
			AutosaveList.getInstance(activity).remove(activity.contactId);
			activity.refreshDetails();
		}
	}
}
