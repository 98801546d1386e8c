package com.solsalia.callrecordercore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import com.phonecall.recordings.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stores recordings as the recorder would, and waits for the app's background work. */
final class TestRecordings {

	/** A recording of 65 s, outgoing, with a 2 KB file; returns its id. */
	static int store(Context context, String phoneNumber, long date, int status, int cloudLocation) throws IOException {
		File file = new File(context.getFilesDir(), "rec" + date + ".amr");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[2048]);
		out.close();
		ContentValues values = new ContentValues();
		values.put("path", file.getPath());
		values.put("phone_number", phoneNumber);
		values.put("date", date);
		values.put("status", status);
		values.put("cloud_location", cloudLocation);
		values.put("cloud_path", "/" + file.getName());
		values.put("duration", 65000);
		values.put("call_type", 1);
		ContactDataHelper db = new ContactDataHelper(context);
		long id = db.getWritableDatabase().insert("recordings", null, values);
		db.close();
		return (int) id;
	}

	/** The title the app's toolbar shows; then taps its Up, the toolbar's first child. */
	static String titleThenUp(Activity activity) {
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		String title = toolbar.getTitle().toString();
		toolbar.getChildAt(0).performClick();
		return title;
	}

	/** Runs the main looper until background threads have handed their results back. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
