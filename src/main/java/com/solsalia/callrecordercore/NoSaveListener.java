package com.solsalia.callrecordercore;

/**
 * Cancel of the save dialog: the recording stays unsaved.
 */
class NoSaveListener extends CancelListener {

	NoSaveListener(RecordingDetailsActivity activity) {
		super(activity);
	}
}
