/*
 * Toggles playback from the shared static play/pause button, using its tag string as the state.
 * "player_play" switches to the pause icon and keeps the screen on. It then resumes the static
 * MediaPlayer from PlayerActivity.currentPosition after applying playback settings, or calls
 * startPlayback when no player exists. "player_pause" restores the play icon, clears the screen
 * flag and pauses.
 */
package com.solsalia.callrecordercore;

import android.view.View;

import com.phonecall.recordings.R;

class PlayPauseClickListener implements View.OnClickListener {
	final PlayerActivity activity;

	PlayPauseClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The tag must be set before the first click, since it is compared directly; any other tag
		// value leaves everything unchanged.
		if (PlayerActivity.playPauseButton.getTag().equals("player_play")) {
			PlayerActivity.playPauseButton.setImageResource(activity.pauseIconRes);
			PlayerActivity.playPauseButton.setTag("player_pause");
			activity.findViewById(R.id.viewPlayer).setKeepScreenOn(true);
			if (PlayerActivity.mediaPlayer != null) {
				PlayerActivity.mediaPlayer.seekTo(PlayerActivity.currentPosition);
				TimeFormatter.applyPlaybackSettings(PlayerActivity.mediaPlayer);
				PlayerActivity.mediaPlayer.start();
			} else {
				activity.startPlayback();
			}
		} else {
			if (PlayerActivity.playPauseButton.getTag().equals("player_pause")) {
				PlayerActivity.playPauseButton.setImageResource(activity.playIconRes);
				PlayerActivity.playPauseButton.setTag("player_play");
				activity.findViewById(R.id.viewPlayer).setKeepScreenOn(false);
				if (PlayerActivity.mediaPlayer != null) {
					PlayerActivity.mediaPlayer.pause();
				}
			}
		}
	}
}
