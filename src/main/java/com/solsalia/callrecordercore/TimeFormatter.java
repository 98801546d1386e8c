package com.solsalia.callrecordercore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Formatting, sharing and playing helpers of the recording screens.
 */
public class TimeFormatter {

	/** The recording folder when the "recording_path" setting is empty. */
	public static String defaultPath = Environment.getExternalStorageDirectory().getPath() + "/CallRecordings";

	/** Milliseconds as "m:ss", or "h:mm:ss" from an hour on. */
	public static String formatTime(long millis) {
		long s = millis / 1000;
		if (s >= 3600) return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
		return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
	}

	public static void applyTheme(Activity activity) {
		AppUtil.prepareActivity(activity);
	}

	public static void initLayout(AppCompatActivity activity) {
		AppUtil.setupActivityLayout(activity);
	}

	/** Offers the files to the apps that take them, with the title as subject. */
	public static void shareFiles(Context context, String title, String subtitle, List<String> paths) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String path : paths) {
			uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(path)));
		}
		Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
		send.setType("audio/*");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, subtitle);
		send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(Intent.createChooser(send, title));
	}

	public static String getPlayablePath(String path) {
		return path;
	}

	public static void applyPlaybackSettings(MediaPlayer player) {
		player.setVolume(1f, 1f);
	}
}
