/*
 * Lists language names on the language settings screen and greys the row that matches the saved
 * language choice. The saved code is read once in the constructor, so only a new adapter sees a
 * change. Rows are matched by position against LanguageSettingsActivity.languages, so that list
 * has to line up with the names list.
 */
package com.solsalia.callrecordercore;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.phonecall.recordings.R;

import java.util.ArrayList;
import java.util.Locale;

class LanguageAdapter extends ArrayAdapter<String> {

    final LanguageSettingsActivity activity;

    SharedPreferences preferences;

    private String selectedLanguage;

    private ArrayList<String> languageNames;

    public LanguageAdapter(LanguageSettingsActivity aActivity, Context context, int textViewResourceId, ArrayList<String> languages) {
        super(context, textViewResourceId, languages);
        activity = aActivity;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        selectedLanguage = preferences.getString("language_selected", "");
        languageNames = languages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; convertView is not reused.
        View v = vi.inflate(R.layout.languages_row, null);
        TextView textView = (TextView) v.findViewById(R.id.rowLanguages);
        textView.setText(languageNames.get(position));
        Locale itemLocale = LanguageSettingsActivity.languages.get(position);
        Locale selectedLocale = AppUtil.toLocale(selectedLanguage);
        // A row matches when both language and country equal those of the saved locale. When
        // nothing is saved, row 0 is marked instead.
        if ((itemLocale.getLanguage().equals(selectedLocale.getLanguage()) && itemLocale.getCountry().equals(selectedLocale.getCountry())) ||
                (position == 0 && selectedLocale.toString().equals(""))) {
            textView.setTextColor(Color.DKGRAY);
        }
        return v;
    }
}
