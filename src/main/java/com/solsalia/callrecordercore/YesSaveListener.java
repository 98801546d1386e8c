/*
 * Handles the positive button of the save dialog. It reads the dialog's two checkboxes, marks the
 * recording saved in the database and on screen, and may then start an upload.
 */
package com.solsalia.callrecordercore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.phonecall.recordings.R;

import java.util.Collections;

/**
 * Yes of the save dialog: the recording becomes saved, and goes to the cloud too when asked.
 */
class YesSaveListener implements DialogInterface.OnClickListener {
	final RecordingDetailsActivity activity;

	YesSaveListener(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AlertDialog alert = (AlertDialog) dialog;
		boolean cloudToo = ((CheckBox) alert.findViewById(R.id.cb_save_to_cloud_too)).isChecked();
		// An unticked box leaves the automatic-cloud setting as it was; this code only ever sets
		// it to true.
		if (((CheckBox) alert.findViewById(R.id.cb_automatic_save_to_cloud)).isChecked()) {
			PrefsUtil.putBoolean(activity, "automatic_save_to_cloud", true);
		}
		// Status 1 is the same value the list's SAVE action writes. It is stored before
		// refreshDetails so that the redraw shows the recording as saved.
		activity.recording.status = 1;
		new RecordingStorage(activity).update(Collections.singletonList(activity.recording));
		activity.refreshDetails();
		// The upload starts only after the saved state is stored. It is skipped when no cloud
		// provider is set up.
		if (cloudToo && activity.cloudService != null) activity.startUpload();
	}
}
