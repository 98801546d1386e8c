/*
 * Tests the main screen's recording list on two stored recordings. The first has date 1000 and
 * status 1; the second has date 2000 and status 0. The list shows the newest first, so row 0 is
 * the date-2000 recording and row 1 is the date-1000 one. Row icons are tapped to select, which
 * drives the fragment's selection, action mode and selection action. Searches, filters by number,
 * row taps and menu items are checked against the adapter, the fragment's fields and the started
 * intents.
 */
package com.solsalia.callrecordercore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.phonecall.recordings.R;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordingListTest {
	private Context context;
	private MainActivity activity;
	private RecordingListFragment fragment;
	private RecyclerView list;
	/**
	 * The date-1000 recording; the test assumes the next stored row gets firstId + 1.
	 */
	private int firstId;

	@Before
	public void storeTwo() throws Exception {
		context = RuntimeEnvironment.getApplication();
		firstId = TestRecordings.store(context, "5550100", 1000L, 1, Recording.LOCAL);
		TestRecordings.store(context, "5550199", 2000L, 0, Recording.LOCAL);
	}

	private void start(Intent intent) throws Exception {
		// Settles before reading the fragment and list so the background load has reached the
		// adapter.
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TestRecordings.settle();
		fragment = (RecordingListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
		list = (RecyclerView) activity.findViewById(R.id.rec_list);
	}

	private View row(int i) {
		// Reads laid-out children, so only rows on screen can be checked.
		return list.getChildAt(i);
	}

	private String text(int i, int id) {
		return ((TextView) row(i).findViewById(id)).getText().toString();
	}

	/** Taps the row's icon and lets the flip run. */
	private void tapIcon(int i) {
		View icon = row(i).findViewById(R.id.icon);
		(icon.getVisibility() == View.VISIBLE ? icon : row(i).findViewById(R.id.selectedIcon)).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void startShowsTheStoredRecordingsNewestFirst() throws Exception {
		// An empty number shows as "Unknown", and its date of 3000 puts it first.
		TestRecordings.store(context, "", 3000L, 0, Recording.LOCAL);
		start(new Intent());
		assertEquals(3, list.getAdapter().getItemCount());
		assertEquals("Unknown", text(0, android.R.id.text1));
		assertEquals("5550199", text(1, android.R.id.text1));
	}

	@Test
	public void listTypeTwoShowsOneNumbersRecordings() throws Exception {
		// Type 2 limits the list to the given number's recordings.
		start(new Intent().putExtra("type", 2).putExtra("phone-number", "5550100"));
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("5550100", text(0, android.R.id.text1));
		// The second line ends with the stored 65000 ms as "1:05".
		assertTrue(text(0, android.R.id.text2).endsWith("1:05"));
	}

	@Test
	public void searchShowsMatchesAndClearingShowsAll() throws Exception {
		start(new Intent());
		// "0199" matches only 5550199; the empty text brings back both rows.
		fragment.searchEdit.setText("0199");
		TestRecordings.settle();
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("5550199", text(0, android.R.id.text1));
		fragment.searchEdit.setText("");
		TestRecordings.settle();
		assertEquals(2, list.getAdapter().getItemCount());
	}

	@Test
	public void iconTapSelectsAndDeselectsAndSelectAllSelectsEveryRow() throws Exception {
		start(new Intent());
		tapIcon(0);
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.selectedIcon).getVisibility());
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.icon).getVisibility());
		// A selected row's background is the select_all colour.
		assertEquals(context.getResources().getColor(R.color.select_all), ((ColorDrawable) row(0).getBackground()).getColor());
		tapIcon(0);
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.icon).getVisibility());
		assertEquals(0, fragment.selection.getSelectedCount());
		// Select all must count both stored rows, including any not tapped.
		shadowOf(activity).clickMenuItem(R.id.action_select_all);
		TestRecordings.settle();
		assertEquals(2, fragment.selection.getSelectedCount());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.selectedIcon).getVisibility());
	}

	@Test
	public void actionModeOffersSaveForAnUnsavedSelectionAndRunsIt() throws Exception {
		// Row 0 is the unsaved date-2000 recording, so the offered action is Save.
		start(new Intent());
		tapIcon(0);
		assertNotNull(fragment.actionMode);
		assertEquals("1", fragment.selectedCountView.getText().toString());
		// The count text must be light, with luminance above one half.
		assertTrue(Color.luminance(fragment.selectedCountView.getCurrentTextColor()) > 0.5f);
		assertEquals(SelectionAction.SAVE, fragment.selectionAction);
		TextView save = (TextView) fragment.actionMode.getMenu().getItem(0).getActionView();
		assertEquals("Save", save.getText().toString());
		save.performClick();
		TestRecordings.settle();
		// Running the action ends the action mode.
		assertNull(fragment.actionMode);
		ContactDataHelper db = new ContactDataHelper(context);
		db.open();
		// firstId + 1 is the date-2000 recording, which Save marked saved.
		assertTrue(db.getRecording(firstId + 1).isSaved());
		db.close();
	}

	@Test
	public void actionModeOffersNothingForSavedRecordingsWithoutCloudAndEndsOnLastDeselect() throws Exception {
		start(new Intent());
		// Row 1 is already saved; with no cloud provider, no action and no menu item is shown.
		tapIcon(1);
		assertEquals(SelectionAction.NONE, fragment.selectionAction);
		assertFalse(fragment.actionMode.getMenu().hasVisibleItems());
		// Deselecting the last selected row ends the action mode.
		tapIcon(1);
		assertNull(fragment.actionMode);
	}

	@Test
	public void actionModeOffersCloudUploadForSavedRecordingsWithCloudOn() throws Exception {
		// With this provider value set, the offered action for a saved recording becomes CLOUD.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("cloud_provider", "1").commit();
		start(new Intent());
		tapIcon(1);
		assertEquals(SelectionAction.CLOUD, fragment.selectionAction);
		assertEquals("Upload to Google Drive", ((TextView) fragment.actionMode.getMenu().getItem(0).getActionView()).getText().toString());
	}

	@Test
	public void rowTapOpensTheRecordingsDetails() throws Exception {
		start(new Intent());
		// Row 1 is the date-1000 recording, so its id and 65000 ms duration travel in the intent.
		row(1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecordingDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(firstId, next.getIntExtra("id", -1));
		assertEquals(65000, next.getIntExtra("recording_duration", -1));
	}

	@Test
	public void settingsMenuOpensThePreferences() throws Exception {
		start(new Intent());
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals(RecordingPreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Built separately from the menu's intent to check its title and that Up finishes it.
		Activity settings = Robolectric.setupActivity(RecordingPreferencesActivity.class);
		assertEquals("Settings", TestRecordings.titleThenUp(settings));
		assertTrue(settings.isFinishing());
	}
}
