/*
 * Hosts the recording list fragment and supplies its repositories. Extras "type" and
 * "phone-number" pick the list kind and its title: with type 2 the title is the number, otherwise
 * the app name.
 */
package com.solsalia.callrecordercore;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.phonecall.recordings.R;

/**
 * The start: the stored recordings, or with "type" 2 one "phone-number"'s recordings.
 */
public class MainActivity extends AppCompatActivity implements HostActivity, OverflowHost {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimeFormatter.applyTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		// READ_CONTACTS is requested on every creation, with request code 0.
		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS }, 0);
		// On recreation the fragment manager restores the existing fragment, so a second one is
		// added only on first creation.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			String phoneNumber = getIntent().getStringExtra("phone-number");
			args.putString("phone-number", phoneNumber);
			int type = getIntent().getIntExtra("type", 0);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, RecordingListFragment.newInstance(type, type == 2 ? phoneNumber : getString(R.string.app_name), args))
					.commit();
		}
	}

	@Override
	public RecordingRepository getRepository(int listType) {
		// listType is ignored, and no number is passed, unlike getRepositoryByNumber.
		return new RecordingRepository(this, null);
	}

	@Override
	public RecordingRepository getRepositoryByNumber(String phoneNumber) {
		return new RecordingRepository(this, phoneNumber);
	}

	@Override
	public boolean shouldRestoreSelection(int listType) {
		// No list type keeps its selection across recreation.
		return false;
	}

	@Override
	public void expandAppBar() {
		getSupportActionBar().show();
	}
}
