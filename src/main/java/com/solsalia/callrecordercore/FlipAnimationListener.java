/*
 * Joins the two halves of an icon flip. When the first animation ends, hideIcon is hidden,
 * showIcon is shown and endAnimation runs on it.
 */
package com.solsalia.callrecordercore;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * At the middle of the flip the icons swap and the second half starts.
 */
class FlipAnimationListener implements Animation.AnimationListener {
	final RecordingListFragment fragment;
	final ImageView hideIcon;
	final ImageView showIcon;
	final Animation endAnimation;

	FlipAnimationListener(RecordingListFragment fragment, ImageView hideIcon, ImageView showIcon, Animation endAnimation) {
		this.fragment = fragment;
		this.hideIcon = hideIcon;
		this.showIcon = showIcon;
		this.endAnimation = endAnimation;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE keeps the icon's space, so the row does not shift.
		hideIcon.setVisibility(View.INVISIBLE);
		showIcon.setVisibility(View.VISIBLE);
		// Starts only after showIcon is visible, so the second half is seen.
		showIcon.startAnimation(endAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
