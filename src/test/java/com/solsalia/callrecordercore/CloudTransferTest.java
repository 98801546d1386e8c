/*
 * Robolectric tests of the details screen's cloud actions: upload, download before playing on
 * mobile data or Wi-Fi, bringing a cloud copy back, and deleting with or without the cloud copy.
 * Dropbox, provider 0, is chosen before each test, so CloudService keeps its store in the cloud0
 * folder under the files directory. Each test stores a recording, opens the details activity on
 * it, and drives the activity's action list by row label.
 */
package com.solsalia.callrecordercore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.phonecall.recordings.R;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CloudTransferTest {
	private Context context;
	private RecordingDetailsActivity activity;

	@Before
	public void setUpCloud() {
		context = RuntimeEnvironment.getApplication();
		// commit rather than apply writes the value at once, so it is in place before any activity
		// reads the setting.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("cloud_provider", "0").commit();
	}

	/** A saved recording; CLOUD or BOTH ones get a cloud copy, CLOUD ones lose the device's. */
	private Recording store(long date, int location) throws Exception {
		int id = TestRecordings.store(context, "5550100", date, 1, location);
		ContactDataHelper db = new ContactDataHelper(context);
		db.open();
		Recording rec = db.getRecording(id);
		db.close();
		// For CLOUD and BOTH, moving the file into cloud0 creates the cloud copy and removes the
		// device copy. For BOTH, a second store with the same number and date writes a device file
		// again; its id is not used.
		if (location != Recording.LOCAL) {
			new File(context.getFilesDir(), "cloud0").mkdirs();
			new File(rec.getPath()).renameTo(cloud(rec));
			if (location == Recording.BOTH) TestRecordings.store(context, "5550100", date, 1, location);
		}
		// The activity is built only after the files are in place, so it opens on the final state
		// of the recording.
		activity = Robolectric.buildActivity(RecordingDetailsActivity.class, RecordingDetailsActivity.createIntent(context, rec)).setup().get();
		TestRecordings.settle();
		return rec;
	}

	private File cloud(Recording rec) {
		return new File(context.getFilesDir(), "cloud0/" + rec.getFileName());
	}

	private int row(String label) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Rows are matched by their item value as a label. -1 means there is no such row, which
		// the tests use to check that an action has gone.
		for (int i = 0; i < list.getCount(); i++) if (label.equals(list.getItemAtPosition(i))) return i;
		return -1;
	}

	private void click(String label) throws Exception {
		((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, row(label), 0);
		TestRecordings.settle();
	}

	private void network(int connectedType) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and Wi-Fi are reported available, but only connectedType is marked
		// connected.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, type == connectedType));
		}
	}

	@Test
	public void uploadPutsTheFileInTheCloud() throws Exception {
		Recording rec = store(1000L, Recording.LOCAL);
		click("Upload to Dropbox");
		// After the upload the file sits in cloud0, the recording counts as on both sides, and the
		// upload row has left the list.
		assertTrue(cloud(rec).exists());
		assertEquals(Recording.BOTH, activity.recording.getCloudLocation());
		assertEquals(-1, row("Upload to Dropbox"));
	}

	@Test
	public void mobileDataAsksFirstThenDownloadsAndPlays() throws Exception {
		// On mobile data a warning comes first, and Cancel starts nothing. A second tap, with the
		// mute box ticked and then OK, downloads the file, opens the player on a file that exists,
		// and turns the mobile-data warning setting off.
		network(ConnectivityManager.TYPE_MOBILE);
		store(1000L, Recording.CLOUD);
		activity.findViewById(R.id.btnPlay).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertEquals("Warning", ((TextView) warning.findViewById(android.R.id.title)).getText().toString());
		warning.findViewById(R.id.cancel).performClick();
		TestRecordings.settle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.btnPlay).performClick();
		warning.findViewById(R.id.mute).performClick();
		warning.findViewById(R.id.ok).performClick();
		TestRecordings.settle();
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertTrue(new File(player.getStringExtra("filepath")).exists());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("cloud_mobile_net_warn", true));
	}

	@Test
	public void wifiDownloadsAndPlaysAtOnce() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		store(1000L, Recording.CLOUD);
		activity.findViewById(R.id.btnPlay).performClick();
		TestRecordings.settle();
		// On Wi-Fi no warning of type MutableDialog appears, and the player starts straight away.
		assertFalse(ShadowDialog.getLatestDialog() instanceof MutableDialog);
		assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineBringsTheCloudCopyBack() throws Exception {
		// No network is set up here. The row brings the cloud copy onto the device and then
		// disappears from the list.
		Recording rec = store(1000L, Recording.CLOUD);
		click("Keep on this device");
		assertTrue(new File(rec.getPath()).exists());
		assertEquals(-1, row("Keep on this device"));
	}

	@Test
	public void deleteLocalOnlyKeepsTheCloudCopy() throws Exception {
		// Runs twice with different dates. Both passes remove the device file. Only the pass with
		// the mute box ticked keeps the cloud copy, and the other pass deletes it too.
		for (boolean localOnly : new boolean[] { true, false }) {
			Recording rec = store(localOnly ? 1000L : 2000L, Recording.BOTH);
			click("Delete");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (localOnly) dialog.findViewById(R.id.mute).performClick();
			dialog.findViewById(R.id.ok).performClick();
			assertFalse(new File(rec.getPath()).exists());
			assertEquals(localOnly, cloud(rec).exists());
		}
	}
}
