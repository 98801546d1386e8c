package com.solsalia.callrecordercore;

/**
 * No of the plain delete question.
 */
class DeleteNoListener extends CancelListener {

	DeleteNoListener(RecordingDetailsActivity activity) {
		super(activity);
	}
}
