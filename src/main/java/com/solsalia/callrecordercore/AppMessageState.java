package com.solsalia.callrecordercore;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.solsalia.callrecordercore.device.BatteryStatusCheck;
import com.solsalia.callrecordercore.device.OptimizationChecks;

import java.util.HashMap;

/**
 * Each app's message has a state that determine whether to display or not.
 */
public class AppMessageState {

    public static final Integer HEADER_ID_ONE = 1;
    public static final Integer HEADER_ID_TWO = 2;

    /**
     * Visibility per header id, filled from preferences on first read and updated on every set, so
     * later reads skip the preferences lookup for the life of the process.
     */
    private static HashMap<Integer, Boolean> sHeaderCache = new HashMap<Integer, Boolean>();

    /**
     * @param activity the activity to check
     * @return true if battery message should be displayed
     */
    public static boolean shouldShowBatteryMessage(Context activity) {
        // The flag defaults to true; once stored as false, this method always returns false
        // without running the device checks again.
        if (PrefsUtil.getBoolean(activity, "bat-optimization-message-enabled", true)) {
            BatteryStatusCheck device = new BatteryStatusCheck();

            // When the device offers neither optimization menu, the message is switched off for
            // good and false is returned.
            if (!OptimizationChecks.hasOptimizationMenu(device) && !OptimizationChecks.hasAlternativeOptimizationMenu(device)) {
                // nothing to offer, so disable message.
                PrefsUtil.putBoolean(activity, "bat-optimization-message-enabled", false);
            } else {
                // Only devices that need usage measurement go through the one-week timing; others
                // show the message with no time limit.
                if (OptimizationChecks.needsUsageMeasurement(device) || OptimizationChecks.needsAlternativeUsageMeasurement(device)) {
                    updateBatteryMessageState(activity);
                }
                return true;
            }
        }
        return false;
    }

    private static void updateBatteryMessageState(Context activity) {
        // 7 days × 24 h × 3600 s = 604800 s.
        Long timeLimit = 604800L; // one week
        Long currentTimestamp = currentTimeSeconds();

        Long startTimestamp = PrefsUtil.getLong(activity, "start-measure-time-stamp", 0L);
        // 0 is the read default, meaning no start stamp has been saved.
        if (startTimestamp == 0) {
            // measuring has not started yet

            // save that
            PrefsUtil.putBoolean(activity, "bat-optimization-message-visible", true);

            // save current time stamp
            PrefsUtil.putLong(activity, "start-measure-time-stamp", currentTimestamp);

        } else {

            // already started measure time...

            // the time limit has passed
            if (currentTimestamp - startTimestamp >= timeLimit) {
                // let not show again, stop measuring time
                PrefsUtil.putBoolean(activity, "bat-optimization-message-enabled", false);

                // but keep visible
                PrefsUtil.putBoolean(activity, "bat-optimization-message-visible", true);
            }
        }
    }

    /**
     * Sets whether a given header is visible or not in the app.
     *
     * @param activityContext the activity to set the header for.
     * @param headerID        the id of the view to set.
     * @param visible         state of visibility to set the header.
     */
    public static void setWelcomeHeaderVisible(Context activityContext, int headerID,
                                               boolean visible) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences
                (activityContext);
        SharedPreferences.Editor edit = prefs.edit();
        // The key is the prefix plus the id, e.g. id 2 gives "welcom_header2";
        // isWelcomeHeaderVisible must build the same key.
        edit.putBoolean(String.format("welcom_header%d", headerID), visible);
        edit.commit();
        sHeaderCache.put(headerID, visible);
    }

    /**
     * Returns whether the welcome message is visible in the specified header id.
     *
     * @param activityContext the activity to get the header visibility state for.
     * @param headerID        the id of the view to get the visibility for.
     * @return true if the header is visible
     */
    public static boolean isWelcomeHeaderVisible(Context activityContext, int headerID) {
        // A header never set reads as visible, since the preference default is true.
        if (sHeaderCache.get(headerID) == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activityContext);
            sHeaderCache.put(headerID, prefs.getBoolean(String.format("welcom_header%d", headerID), true));
        }

        // The put above always stores a value, so the true fallback matches the preference
        // default.
        return sHeaderCache.containsKey(headerID) ?
                sHeaderCache.get(headerID)
                : true;
    }


    /**
     * Whole seconds, to match the stored stamp and the limit in seconds; integer division
     * truncates, e.g. 5999 ms gives 5 s.
     */
    private static Long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }
}
