package com.solsalia.callrecordercore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.phonecall.recordings.R;

import java.util.Locale;

/**
 * What every screen does as it starts: the saved language, the theme and the toolbar.
 */
public class AppUtil {

	/** Call before super.onCreate. */
	public static void prepareActivity(Activity activity) {
		applyLanguage(activity, PreferenceManager.getDefaultSharedPreferences(activity).getString("language_selected", ""));
		activity.setTheme(R.style.AppTheme);
	}

	/** Gives the toolbar the theme's back icon, so it shows Up; call before setSupportActionBar. */
	public static void setupActivityLayout(AppCompatActivity activity) {
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { R.attr.navigationBackIcon });
		((Toolbar) activity.findViewById(R.id.toolbar)).setNavigationIcon(a.getResourceId(0, 0));
		a.recycle();
	}

	/** Shows the app's toolbar, with Up closing the screen; returns the frame for the screen's view. */
	public static ViewGroup setupToolbarScreen(AppCompatActivity activity) {
		activity.setContentView(R.layout.activity);
		setupActivityLayout(activity);
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		activity.setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new UpClickListener(activity));
		return (ViewGroup) activity.findViewById(R.id.content);
	}

	/** An empty code applies the phone's default language. */
	public static void applyLanguage(Context context, String code) {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		config.locale = code.isEmpty() ? Resources.getSystem().getConfiguration().locale : toLocale(code);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	public static void restartActivity(Activity activity) {
		Intent intent = activity.getIntent();
		activity.finish();
		activity.startActivity(intent);
	}

	/** "pt_BR" gives language pt and country BR; "" gives the empty locale. */
	public static Locale toLocale(String code) {
		String[] parts = code.split("_");
		return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(code);
	}
}
