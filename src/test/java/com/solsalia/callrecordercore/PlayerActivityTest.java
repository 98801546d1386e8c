/*
 * Tests the audio player by opening it the way the details screen does. Each open builds a details
 * screen on the latest recording and triggers its download-and-play step. It captures the started
 * intent, registers a 65 s duration for that file with the shadow media player, and builds the
 * player from the same intent. Playback time passes by advancing the main looper's clock. State is
 * read from the player's static media player and its views.
 */
package com.solsalia.callrecordercore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.phonecall.recordings.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	@Before
	public void storeRecording() throws Exception {
		// The fixture recording; tests add newer ones, and load-last then opens the newest.
		TestRecordings.store(RuntimeEnvironment.getApplication(), "5550100", 1000L, 0, Recording.LOCAL);
	}

	/**
	 * Kept static so a test can compare the details screen's texts with the player's; each open
	 * replaces it.
	 */
	private static RecordingDetailsActivity details;

	/** Opens the player as the details screen's play does; the recording plays 65 s. */
	private static ActivityController<PlayerActivity> open() {
		details = Robolectric.buildActivity(RecordingDetailsActivity.class,
				new Intent().putExtra("load-last", true)).setup().get();
		// The play path; the player intent it starts carries the file path in "filepath".
		details.tryDownload(true);
		Intent intent = shadowOf(details).getNextStartedActivity();
		// Must be registered before the player is built, or the shadow media player has no
		// duration for the data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("filepath")),
				new ShadowMediaPlayer.MediaInfo(65000, 0));
		return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
	}

	private static void play(long millis) {
		// Advances the clock, so scheduled progress updates run as if playback time passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void playPauseTogglesPlaybackAndResumesWhereItPaused() {
		PlayerActivity player = open().get();
		View button = player.findViewById(R.id.playPause);
		View screen = player.findViewById(R.id.viewPlayer);
		play(1100);
		button.performClick();
		// The media player is a static field of PlayerActivity, so it is read directly.
		int paused = PlayerActivity.mediaPlayer.getCurrentPosition();
		assertFalse(PlayerActivity.mediaPlayer.isPlaying());
		// The tag names the icon the button now shows, "player_play" while paused.
		assertEquals("player_play", button.getTag());
		assertFalse(screen.getKeepScreenOn());
		// Another second passes while paused; the progress bar and position text must stay at the
		// paused position.
		play(1000);
		assertEquals(paused, ((ProgressBar) player.findViewById(R.id.progress)).getProgress());
		assertEquals(TimeFormatter.formatTime(paused), text(player, R.id.position));
		button.performClick();
		assertTrue(PlayerActivity.mediaPlayer.isPlaying());
		assertEquals("player_pause", button.getTag());
		assertTrue(screen.getKeepScreenOn());
		// Resuming continues from the paused position rather than restarting at zero.
		assertEquals(paused, PlayerActivity.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void opensOnTheContactPhotoPagesToTheRecordingsDetailsAndBackNamesTheContactInTheToolbar() throws Exception {
		// Both dates are newer than the fixture's 1000, and 99999999 is newer than 2000, so each
		// pass opens the recording just stored.
		for (long date : new long[] { 2000L, 99999999L }) {
			TestRecordings.store(RuntimeEnvironment.getApplication(), "5550101", date, 0, Recording.LOCAL);
			PlayerActivity player = open().get();
			ImageView photo = (ImageView) player.findViewById(R.id.imageViewPlayer);
			assertEquals(R.drawable.ic_contact_big, shadowOf(photo.getDrawable()).getCreatedFromResId());
			ViewPager pager = (ViewPager) player.findViewById(R.id.pager);
			// Page 1 repeats the details screen's time, duration and size texts.
			pager.setCurrentItem(1);
			for (int id : new int[] { R.id.call_time_txt, R.id.recording_duration_txt, R.id.call_size_txt }) {
				assertEquals(text(details, id), text(player, id));
			}
			// The title is overwritten so the check after returning to page 0 shows the contact
			// name is restored rather than left over.
			player.setTitle("Details");
			pager.setCurrentItem(0);
			assertEquals(player.getIntent().getStringExtra("name"), TestRecordings.titleThenUp(player));
			// The toolbar's Up must finish the player.
			assertTrue(player.isFinishing());
		}
	}

	@Test
	public void reopenedFromTheDetailsScreenPlaysFromTheStart() {
		ActivityController<PlayerActivity> first = open();
		play(3000);
		first.get().findViewById(R.id.playPause).performClick();
		// The first player is fully destroyed after about 3 s of playback.
		first.pause().stop().destroy();
		// The next open must show position zero even though the media player is static.
		assertEquals(TimeFormatter.formatTime(0), text(open().get(), R.id.position));
	}
}
