package com.solsalia.callrecordercore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.phonecall.recordings.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's language: row 0 the phone's default, then each of PrefsUtil.LANGUAGE_CODES, named in
 * its own language.
 */
public class LanguageSettingsActivity extends AppCompatActivity {

	/** The locale of each row; row 0 is the empty locale of the default. */
	static List<Locale> languages = new ArrayList<Locale>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimeFormatter.applyTheme(this);
		super.onCreate(savedInstanceState);
		languages = new ArrayList<Locale>();
		ArrayList<String> names = new ArrayList<String>();
		languages.add(AppUtil.toLocale(""));
		names.add(getString(R.string.default_language));
		for (String code : PrefsUtil.LANGUAGE_CODES) {
			Locale locale = AppUtil.toLocale(code);
			languages.add(locale);
			names.add(locale.getDisplayName(locale));
		}
		ListView list = new ListView(this);
		list.setAdapter(new LanguageAdapter(this, this, R.layout.languages_row, names));
		list.setOnItemClickListener(new LanguageItemClickListener(this));
		AppUtil.setupToolbarScreen(this).addView(list);
		setTitle(R.string.language);
	}
}
