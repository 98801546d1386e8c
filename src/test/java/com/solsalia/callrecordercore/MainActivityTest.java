package com.solsalia.callrecordercore;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.phonecall.recordings.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTheStoredRecordingsNewestFirst() throws Exception {
		TestRecordings.store(RuntimeEnvironment.getApplication(), "5550100", 1000L, 0, Recording.LOCAL);
		TestRecordings.store(RuntimeEnvironment.getApplication(), "5550199", 2000L, 1, Recording.LOCAL);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TestRecordings.settle();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.rec_list);
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("5550199", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
	}
}
