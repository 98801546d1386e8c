/*
 * Tests the recording details screen on one stored recording. Its columns are changed in the
 * database before the screen opens, and list rows are clicked by label. Confirmation dialogs are
 * accepted, and the intents the screen starts are checked. Many actions hand work to background
 * threads, so each step is followed by settle() before results are read. Database handles are
 * opened and closed around each read or write.
 */
package com.solsalia.callrecordercore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.phonecall.recordings.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordingDetailsTest {
	private Context context;
	private ContactDataHelper db;
	/**
	 * Row id of the recording stored before each test.
	 */
	private int id;
	private ActivityController<RecordingDetailsActivity> controller;
	private RecordingDetailsActivity activity;

	@Before
	public void storeOne() throws Exception {
		context = RuntimeEnvironment.getApplication();
		db = new ContactDataHelper(context);
		// Status 0, so the recording starts unsaved and the Save row is offered.
		id = TestRecordings.store(context, "5550100", 1000L, 0, Recording.LOCAL);
	}

	/**
	 * Every value is written as text into the stored row's column, and the helper is closed after
	 * each write.
	 */
	private void set(String column, Object value) {
		ContentValues values = new ContentValues();
		values.put(column, String.valueOf(value));
		db.getWritableDatabase().update("recordings", values, "_id = " + id, null);
		db.close();
	}

	private Intent created() {
		// The helper is opened for the read and left open for the screen's use.
		db.open();
		return RecordingDetailsActivity.createIntent(context, db.getRecording(id));
	}

	/**
	 * Settles after setup because the screen loads its rows and details off the main thread.
	 */
	private void open(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(RecordingDetailsActivity.class, intent).setup();
		activity = controller.get();
		TestRecordings.settle();
	}

	private List<String> labels() {
		List<String> labels = new ArrayList<String>();
		// Collects the adapter items as the visible row labels, in order.
		for (int i = 0; i < list().getCount(); i++) labels.add((String) list().getItemAtPosition(i));
		return labels;
	}

	private ListView list() {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	private void click(String label) throws Exception {
		// The click passes no view, only the label's position; an absent label gives position -1.
		list().performItemClick(null, labels().indexOf(label), 0);
		TestRecordings.settle();
	}

	private void yes() throws Exception {
		// Accepts the most recently shown dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestRecordings.settle();
	}

	private String started() {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Explicit intents give their class name; implicit ones give "action data", as in
		// "android.intent.action.DIAL tel:5550100".
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData();
	}

	private String text(int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	@Test
	public void showsTheRecordingsDetailsAndActions() throws Exception {
		set("subject", "Budget");
		open(created());
		assertEquals("5550100", activity.getTitle().toString());
		assertEquals("Budget", text(R.id.call_subject));
		// The stored 65000 ms duration shows as "1:05", and the 2048-byte amr file as "amr 2.0KB".
		assertEquals("1:05", text(R.id.recording_duration_txt));
		assertEquals("amr 2.0KB", text(R.id.call_size_txt));
		// call_type 1 from the stored row gives the out_call icon.
		assertEquals(R.drawable.out_call, shadowOf(((ImageView) activity.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
		// Without a contact, no ignore-list or autosave rows appear in this list.
		assertEquals("[Save, Edit comment, Delete, Share, Call, Call history, Add to contacts]", labels().toString());
	}

	@Test
	public void loadLastWithoutRecordingsGoesToMain() throws Exception {
		// With the table empty, load-last has nothing to show and must send the user to the main
		// screen.
		db.getWritableDatabase().delete("recordings", null, null);
		db.close();
		open(new Intent().putExtra("load-last", true));
		assertEquals(MainActivity.class.getName(), started());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rowsStartTheirIntentsAndTheCommentComesBack() throws Exception {
		open(created());
		click("Share");
		// The chooser wraps the share intent and carries no data of its own, hence "null".
		assertEquals(Intent.ACTION_CHOOSER + " null", started());
		click("Call");
		assertEquals(Intent.ACTION_DIAL + " tel:5550100", started());
		click("Call history");
		Intent history = shadowOf(activity).getNextStartedActivity();
		// Type 2 with a number asks the list screen for that number's recordings.
		assertEquals(2, history.getIntExtra("type", 0));
		assertEquals("5550100", history.getStringExtra("phone-number"));
		click("Add to contacts");
		assertEquals("5550100", shadowOf(activity).getNextStartedActivity().getStringExtra("phone"));
		click("Edit comment");
		Intent comment = shadowOf(activity).getNextStartedActivity();
		ActivityController<CommentsActivity> comments = Robolectric.buildActivity(CommentsActivity.class, comment).setup();
		((TextView) comments.get().findViewById(android.R.id.content).getRootView().findFocus()).setText("Call back");
		// Details pauses first, the comments screen then pauses, and details resumes; the new
		// comment must show after that resume.
		controller.pause();
		assertEquals("Edit comment", TestRecordings.titleThenUp(comments.get()));
		comments.pause();
		controller.resume();
		assertFalse(activity.isFinishing());
		assertEquals("Call back", text(R.id.call_subject));
	}

	@Test
	public void saveMarksTheRecordingSavedAndDeleteRemovesRowAndFile() throws Exception {
		open(created());
		click("Save");
		yes();
		db.open();
		assertTrue(db.getRecording(id).isSaved());
		db.close();
		assertFalse(labels().contains("Save"));
		// The path is taken before deleting, since the recording object's file is removed with the
		// row.
		File file = new File(activity.recording.getPath());
		click("Delete");
		yes();
		db.open();
		assertNull(db.getRecording(id));
		db.close();
		assertFalse(file.exists());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ignoreAndAutosaveRowsFlipTheirLabels() throws Exception {
		set("contact_key", "k7");
		set("contact_id", 7);
		open(created());
		click("Add to ignore list");
		assertTrue(labels().contains("Remove from ignore list"));
		assertTrue(IgnoreListDefault.getInstance(context).contains(7));
		// Without pro, the autosave row's click must leave the contact off the list.
		click("Add to autosave list (only in pro)");
		assertFalse(AutosaveList.getInstance(context).contains(7));
		// A static flag: it is reset in finally so later tests see the non-pro state.
		PrefsUtil.isProVersion = true;
		try {
			// Rebuilds the rows so the pro label replaces the "(only in pro)" one.
			activity.refreshDetails();
			click("Add to autosave list");
			assertTrue(labels().contains("Remove from autosave list"));
		} finally {
			PrefsUtil.isProVersion = false;
		}
	}

	@Test
	public void playButtonsPlayInTheAppOrInAnotherApp() throws Exception {
		open(created());
		activity.findViewById(R.id.btnPlay).performClick();
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(activity.recording.getPath(), player.getStringExtra("filepath"));
		activity.findViewById(R.id.playerView).performClick();
		assertEquals("audio/amr", shadowOf(activity).getNextStartedActivity().getType());
		// From here, starting an activity with no resolver throws, so playing in another app must
		// fail with a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.playerView).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to play"));
	}

	@Test
	public void countDownShowsTheSecondsLeftThenOrOnLeavingCloses() throws Exception {
		open(created().putExtra("count_down", true));
		// The count starts at 10 seconds.
		assertEquals("10", text(R.id.count_down));
		// 4.5 s later it shows 6; the remaining 6 s reaches 0 and closes the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertEquals("6", text(R.id.count_down));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("0", text(R.id.count_down));
		assertTrue(activity.isFinishing());
		open(created().putExtra("count_down", true));
		// Leaving the screen during the count also closes it.
		controller.pause();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void syncBroadcastRefreshesTheScreen() throws Exception {
		open(created());
		set("status", 1);
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.solsalia.broadcast.sync.finished"));
		TestRecordings.settle();
		assertFalse(labels().contains("Save"));
	}
}
