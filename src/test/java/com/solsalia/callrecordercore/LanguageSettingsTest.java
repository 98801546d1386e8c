/*
 * Checks the language picker and the saved language through Robolectric. The picker's list is read
 * by building row views straight from its adapter, and rows are tapped the same way. A tap is
 * expected to store the code under "language_selected", switch the resources' locale, and finish
 * the screen while restarting it. Another screen built after a code is stored must start in that
 * locale.
 */
package com.solsalia.callrecordercore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.phonecall.recordings.R;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingsTest {

	/**
	 * Row 0 is the "Phone's default" entry, so each code's row is its array index plus one. If
	 * "pt_BR" were absent, indexOf gives -1 and this becomes 0, the default row.
	 */
	private static final int PT_BR = Arrays.asList(PrefsUtil.LANGUAGE_CODES).indexOf("pt_BR") + 1;

	private static SharedPreferences prefs() {
		// Shared with the app under test; values written here persist across activities within the
		// same test.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static ListView list(Activity activity) {
		// Assumes the list is the first child of the content frame; any other layout makes the
		// cast fail.
		return (ListView) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
	}

	/**
	 * Builds a fresh row view from the adapter with no recycled view. This reads the colour for
	 * any row, even one that is not laid out.
	 */
	private static int color(Activity activity, int row) {
		ListView list = list(activity);
		return ((TextView) list.getAdapter().getView(row, null, list)).getCurrentTextColor();
	}

	/**
	 * Passes the row as both position and id, with a freshly built view, so the click needs no
	 * on-screen child.
	 */
	private static void tap(Activity activity, int row) {
		ListView list = list(activity);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void listsTheLanguagesWithTheSavedOneMarked() {
		Activity activity = Robolectric.setupActivity(LanguageSettingsActivity.class);
		// One row per language code plus the leading default row.
		assertEquals(PrefsUtil.LANGUAGE_CODES.length + 1, list(activity).getAdapter().getCount());
		assertEquals("Phone's default", list(activity).getAdapter().getItem(0));
		// With nothing saved, the default row is the one drawn dark gray.
		assertEquals(Color.DKGRAY, color(activity, 0));
		assertEquals("Language", TestRecordings.titleThenUp(activity));
	}

	@Test
	public void tapSavesAppliesAndRestartsInTheLanguage() {
		Activity activity = Robolectric.setupActivity(LanguageSettingsActivity.class);
		// The tap alone must persist the choice, apply the locale to this activity, and finish it.
		tap(activity, PT_BR);
		assertEquals("pt_BR", prefs().getString("language_selected", null));
		assertEquals(new Locale("pt", "BR"), activity.getResources().getConfiguration().locale);
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LanguageSettingsActivity.class.getName(), next.getComponent().getClassName());
		// The restart intent is replayed into a new instance, which must show the saved row marked
		// and the default row unmarked.
		activity = Robolectric.buildActivity(LanguageSettingsActivity.class, next).setup().get();
		assertEquals(Color.DKGRAY, color(activity, PT_BR));
		assertNotEquals(Color.DKGRAY, color(activity, 0));
		tap(activity, 0);
		// Choosing the default stores an empty string rather than removing the key.
		assertEquals("", prefs().getString("language_selected", null));
	}

	@Test
	public void everyScreenStartsInTheSavedLanguage() {
		// commit() writes synchronously, so the value is in place before the next screen starts.
		prefs().edit().putString("language_selected", "de").commit();
		// A screen other than the picker is used to show that the saved locale applies at startup
		// elsewhere.
		Activity activity = Robolectric.setupActivity(CommentsActivity.class);
		assertEquals(new Locale("de"), activity.getResources().getConfiguration().locale);
	}
}
