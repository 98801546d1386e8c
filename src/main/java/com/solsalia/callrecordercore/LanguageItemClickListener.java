/*
 * Saves the tapped language choice, applies it and restarts the activity so the new locale takes
 * effect.
 */
package com.solsalia.callrecordercore;

import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    final LanguageSettingsActivity activity;

    LanguageItemClickListener(LanguageSettingsActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // Row 0 maps to an empty code and row n maps to LANGUAGE_CODES[n-1]; for example, row 2
        // gives LANGUAGE_CODES[1].
        String lang = position - 1 < 0 ? "" : PrefsUtil.LANGUAGE_CODES[position - 1];
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("language_selected", lang);
        // commit writes synchronously, so the choice is stored before the restart.
        edit.commit();

        AppUtil.applyLanguage(activity.getBaseContext(), lang);

        AppUtil.restartActivity(activity);
    }
}
