package com.solsalia.callrecordercore;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * "Always save to the cloud" can be checked only while "save to the cloud too" is.
 */
class MuteCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RecordingDetailsActivity activity;
	final CheckBox alwaysCheckBox;

	MuteCheckListener(RecordingDetailsActivity activity, CheckBox alwaysCheckBox) {
		this.activity = activity;
		this.alwaysCheckBox = alwaysCheckBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		alwaysCheckBox.setEnabled(isChecked);
		if (!isChecked) alwaysCheckBox.setChecked(false);
	}
}
