package com.solsalia.callrecordercore.device;

import android.os.Build;

/**
 * The device facts the optimization checks read, taken when constructed.
 */
public class BatteryStatusCheck {

    /**
     * Android version, as android.os.Build.VERSION.SDK_INT.
     */
    public final int sdkInt;

    /**
     * Device maker, as android.os.Build.MANUFACTURER.
     */
    public final String manufacturer;

    public BatteryStatusCheck() {
        sdkInt = Build.VERSION.SDK_INT;
        manufacturer = Build.MANUFACTURER;
    }
}
