/*
 * Robolectric tests of the battery-optimization message and of welcome-header visibility. They
 * fake the device's SDK level and maker by writing to Build's static fields. setUp empties the
 * static header cache, so each test reads stored state afresh instead of values cached by an
 * earlier test.
 */
package com.solsalia.callrecordercore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppMessageStateTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The header cache is static and outlives a single test.
        ReflectionHelpers.<Map<?, ?>>getStaticField(AppMessageState.class, "sHeaderCache").clear();
    }

    /**
     * This overwrites the Build fields. BatteryStatusCheck copies them when it is constructed, so
     * only checks built after this call see the new values.
     */
    private static void device(int sdk, String maker) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
    }

    @Test
    public void batteryMessage_noMenu_turnsOffForGood() {
        // A google device has no maker power manager, and API 22 is below the system menu's level
        // 23, so no menu exists. The test asserts that this first false answer stays false even
        // once API 35 would have the system menu.
        device(22, "google");
        assertFalse(AppMessageState.shouldShowBatteryMessage(context));
        device(35, "google");
        assertFalse(AppMessageState.shouldShowBatteryMessage(context));
    }

    @Test
    public void batteryMessage_showsWithoutLimitOrForOneMeasuredWeek() {
        // At API 26 the system menu exists, but usage measurement starts only at API 28. So the
        // message shows without the visible flag being stored.
        device(26, "google");
        assertTrue(AppMessageState.shouldShowBatteryMessage(context));
        assertFalse(PrefsUtil.getBoolean(context, "bat-optimization-message-visible", false));
        // At API 35 measurement is needed. The call records a start time stamp and sets the
        // visible flag, and the message keeps showing on the next call.
        device(35, "google");
        assertTrue(AppMessageState.shouldShowBatteryMessage(context));
        assertNotEquals(0L, (long) PrefsUtil.getLong(context, "start-measure-time-stamp", 0L));
        assertTrue(PrefsUtil.getBoolean(context, "bat-optimization-message-visible", false));
        assertTrue(AppMessageState.shouldShowBatteryMessage(context));
        // This moves the start eight days back, past one week. The next call still shows the
        // message once, and the call after it turns the message off.
        PrefsUtil.putLong(context, "start-measure-time-stamp", System.currentTimeMillis() / 1000L - 8 * 86400L);
        assertTrue(AppMessageState.shouldShowBatteryMessage(context));
        assertFalse(AppMessageState.shouldShowBatteryMessage(context));
    }

    @Test
    public void welcomeHeaders_keepOwnState_visibleByDefault() {
        int one = AppMessageState.HEADER_ID_ONE;
        int two = AppMessageState.HEADER_ID_TWO;
        assertTrue(AppMessageState.isWelcomeHeaderVisible(context, one));
        AppMessageState.setWelcomeHeaderVisible(context, one, false);
        assertFalse(AppMessageState.isWelcomeHeaderVisible(context, one));
        assertTrue(AppMessageState.isWelcomeHeaderVisible(context, two));
        AppMessageState.setWelcomeHeaderVisible(context, one, true);
        assertTrue(AppMessageState.isWelcomeHeaderVisible(context, one));
        // Stored state is read back once the cache is empty.
        AppMessageState.setWelcomeHeaderVisible(context, two, false);
        // Emptying the cache again forces the stored false for header two to be read back from
        // storage.
        setUp();
        assertFalse(AppMessageState.isWelcomeHeaderVisible(context, two));
    }
}
