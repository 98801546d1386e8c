package com.solsalia.callrecordercore;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

/**
 * Shared settings of the app, kept in the default shared preferences.
 */
public class PrefsUtil {

	/**
	 * Codes of the languages offered besides the phone's default, as "language" or
	 * "language_COUNTRY".
	 */
	public static final String[] LANGUAGE_CODES = { "en", "de", "es", "fr", "it", "pt_BR", "ru", "zh_CN" };

	/**
	 * Set for the paid build. This build is the free one.
	 */
	public static boolean isProVersion = false;

	/**
	 * First visible row of the details list, kept while the app runs.
	 */
	public static int lastVisiblePosition = 0;

	/**
	 * The screen that the details screen returns to.
	 */
	public static Class<?> mainActivityClass = MainActivity.class;

	/**
	 * The purchase check. Nothing is sold in this build, so it answers unpaid unless the paid
	 * build's flag is set.
	 */
	public static boolean isPro(Context context) {
		return isProVersion;
	}

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return prefs(context).getBoolean(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static Long getLong(Context context, String key, Long defaultValue) {
		return prefs(context).getLong(key, defaultValue);
	}

	public static void putLong(Context context, String key, Long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	/**
	 * Remembers the contact lookup key of a phone number.
	 */
	public static void addContact(Context context, String phoneNumber, String contactKey) {
		prefs(context).edit().putString("contact_" + phoneNumber, contactKey).commit();
	}
}
