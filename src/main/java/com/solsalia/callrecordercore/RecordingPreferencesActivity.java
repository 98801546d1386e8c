/*
 * Shows the app's settings screen. The activity applies the theme, sets up its toolbar and title,
 * and then hosts a preference fragment that builds its list from the preferences XML resource.
 */
package com.solsalia.callrecordercore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.phonecall.recordings.R;

/**
 * The settings screen.
 */
public class RecordingPreferencesActivity extends AppCompatActivity {

	public static class SettingsFragment extends PreferenceFragmentCompat {
		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			setPreferencesFromResource(R.xml.preferences, rootKey);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimeFormatter.applyTheme(this);
		super.onCreate(savedInstanceState);
		AppUtil.setupToolbarScreen(this);
		setTitle(R.string.settings);
		// On a restore, the fragment manager recreates the fragment itself. Adding another one
		// here would put a second copy on top of it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content, new SettingsFragment()).commit();
		}
	}
}
