/*
 * Plays one recording file. The contact photo and details pages sit above a progress bar, a
 * position label and a play/pause button. The player, these views and currentPosition are static,
 * so they outlive one instance; onCreate drops any earlier player first. A handler loop polls the
 * position every 200 ms until onDestroy removes it and releases the player.
 */
package com.solsalia.callrecordercore;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.phonecall.recordings.R;

import java.io.IOException;

/**
 * Plays the recording at the "filepath" extra, with the contact photo and details pages above
 * the controls. Playback starts as the screen opens, from currentPosition.
 */
public class PlayerActivity extends AppCompatActivity {

	static ProgressBar progressBar;
	static TextView positionText;
	static ImageButton playPauseButton;
	static MediaPlayer mediaPlayer;
	/** Milliseconds played; the next start seeks here. */
	static int currentPosition = 0;

	int playIconRes = R.drawable.player_play;
	int pauseIconRes = R.drawable.player_pause;

	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimeFormatter.applyTheme(this);
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.player, AppUtil.setupToolbarScreen(this));
		setTitle(getIntent().getStringExtra("name"));

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new RecordingPagerAdapter(getSupportFragmentManager(), this));
		pager.addOnPageChangeListener(new PagePositionListener(this));

		progressBar = (ProgressBar) findViewById(R.id.progress);
		// The duration extra is only a first guess for the bar; startPlayback replaces it with the
		// player's real duration.
		progressBar.setMax(getIntent().getIntExtra("duration", 0));
		positionText = (TextView) findViewById(R.id.position);
		playPauseButton = (ImageButton) findViewById(R.id.playPause);
		playPauseButton.setOnClickListener(new PlayPauseClickListener(this));

		// Any player left by an earlier screen is released before the simulated button press
		// starts playback.
		releasePlayer();
		playPauseButton.performClick();
	}

	void startPlayback() {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(getIntent().getStringExtra("filepath"));
			// prepare blocks until the file is ready. On IOException the player is released and no
			// refresh loop starts.
			mediaPlayer.prepare();
		} catch (IOException e) {
			releasePlayer();
			Toast.makeText(this, R.string.failed_to_play, Toast.LENGTH_LONG).show();
			return;
		}
		progressBar.setMax(mediaPlayer.getDuration());
		// Playback resumes where currentPosition stands, 0 on a first start.
		mediaPlayer.seekTo(currentPosition);
		TimeFormatter.applyPlaybackSettings(mediaPlayer);
		mediaPlayer.start();
		// Starts the polling loop that refreshPlayer keeps alive.
		handler.post(new PlayerRefresher(this));
	}

	/** Fills the details page with the recording of the "id" extra, as the details screen shows it. */
	void showDetails(View page) {
		// With no "id" extra, -1 is used; if no recording comes back, the page stays as the layout
		// left it.
		int id = getIntent().getIntExtra("id", -1);
		ContactDataHelper db = new ContactDataHelper(this);
		db.open();
		Recording rec = db.getRecording(id);
		String subject = db.getSubject(id);
		db.close();
		if (rec == null) return;
		TextView subjectText = (TextView) page.findViewById(R.id.call_subject);
		subjectText.setText(subject);
		subjectText.setVisibility(subject.isEmpty() ? View.GONE : View.VISIBLE);
		((TextView) page.findViewById(R.id.call_time_txt)).setText(rec.getTimeText(this, true));
		((TextView) page.findViewById(R.id.recording_duration_txt)).setText(rec.getDurationText());
		// Only call types 0 and 1 set an icon; any other type keeps the layout's image.
		if (rec.getCallType() == 0 || rec.getCallType() == 1) {
			((ImageView) page.findViewById(R.id.imageView2)).setImageResource(rec.getCallType() == 0 ? R.drawable.in_call : R.drawable.out_call);
		}
		// The type is the file extension, for example "mp3" for ".../call.mp3".
		String type = MimeTypeMap.getFileExtensionFromUrl(rec.getUri(rec.getPath()).getEncodedPath());
		// A missing file gives "0Bytes", so only the type is shown; otherwise the text is like
		// "mp3 1.5KB".
		String size = rec.getSizeText();
		((TextView) page.findViewById(R.id.call_size_txt)).setText(size.equals("0Bytes") ? type : type + " " + size);
	}

	/** Follows playback every 200 ms while the screen is open. */
	void refreshPlayer() {
		// A released player ends the loop, because no further refresh is posted.
		if (mediaPlayer == null) return;
		currentPosition = mediaPlayer.getCurrentPosition();
		runOnUiThread(new ProgressUpdater(this));
		handler.postDelayed(new PlayerRefresher(this), 200);
	}

	/** Nothing follows the scrolling; the pages move by themselves. */
	void onPagesScrolled() {
	}

	/** The photo page shows: the title names the contact again. */
	void onContactPageSelected() {
		setTitle(getIntent().getStringExtra("name"));
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Pending refreshes are removed so none runs after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		releasePlayer();
		super.onDestroy();
	}
}
