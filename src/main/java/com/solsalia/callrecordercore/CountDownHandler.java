package com.solsalia.callrecordercore;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.phonecall.recordings.R;

/**
 * Shows the seconds left (the message's what) in count_down, and closes the screen at 0.
 */
class CountDownHandler extends Handler {
	final RecordingDetailsActivity activity;

	CountDownHandler(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		((TextView) activity.findViewById(R.id.count_down)).setText(String.valueOf(msg.what));
		if (msg.what == 0) activity.finish();
	}
}
