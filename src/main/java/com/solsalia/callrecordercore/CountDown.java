package com.solsalia.callrecordercore;

import android.os.CountDownTimer;

/**
 * The post-call count down: hands the seconds left to the activity's handler on every tick.
 */
class CountDown extends CountDownTimer {
	final RecordingDetailsActivity activity;

	CountDown(RecordingDetailsActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.handler.sendEmptyMessage((int) ((millisUntilFinished + 999) / 1000));
	}

	@Override
	public void onFinish() {
		activity.handler.sendEmptyMessage(0);
	}
}
