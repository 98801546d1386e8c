/*
 * Robolectric test of ContactDataHelper.delete. A helper is made on the application context before
 * the test, recordings are stored through TestRecordings as local files, and the helper is closed
 * after the test.
 */
package com.solsalia.callrecordercore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ContactDataHelperTest {

	private Context context;
	private ContactDataHelper db;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		db = new ContactDataHelper(context);
	}

	@After
	public void tearDown() {
		// This runs after the test even when an assertion failed midway, so the helper is never
		// left open.
		db.close();
	}

	private int store(long date, int status) throws IOException {
		return TestRecordings.store(context, "5550100", date, status, Recording.LOCAL);
	}

	@Test
	public void deleteRemovesTheRowAndOnlyALocalDeleteTheFile() throws IOException {
		int removedId = store(1000L, 0);
		int keptId = store(2000L, 0);
		db.open();
		Recording removed = db.getRecording(removedId);
		Recording kept = db.getRecording(keptId);
		// Both rows go in either case. The third argument decides the file: true deletes it from
		// disk, false leaves it there.
		db.delete(removed, false, true);
		db.delete(kept, false, false);
		assertNull(db.getRecording(removedId));
		assertNull(db.getRecording(keptId));
		assertFalse(new File(removed.getPath()).exists());
		assertTrue(new File(kept.getPath()).exists());
	}
}
