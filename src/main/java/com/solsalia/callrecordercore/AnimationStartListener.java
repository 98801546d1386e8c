package com.solsalia.callrecordercore;

import android.view.animation.Animation;

/**
 * As the flipped-in icon shows, the selection change reaches the action mode.
 */
class AnimationStartListener implements Animation.AnimationListener {
	final RecordingListFragment fragment;

	AnimationStartListener(RecordingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.onSelectionHook();
		fragment.updateActionMode();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
