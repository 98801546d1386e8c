package com.solsalia.callrecordercore.device;

import java.util.Arrays;
import java.util.List;

/**
 * Rules over the device facts telling which battery-optimization menus exist.
 */
public class OptimizationChecks {

    /**
     * Makers known to ship their own power manager, lower case.
     */
    private static final List<String> POWER_MANAGER_MAKERS =
            Arrays.asList("huawei", "xiaomi", "oppo", "vivo", "samsung");

    /**
     * The system's battery-optimization menu exists from Android 6 (API 23).
     */
    public static boolean hasOptimizationMenu(BatteryStatusCheck device) {
        return device.sdkInt >= 23;
    }

    /**
     * The alternative menu is the maker's own power manager.
     */
    public static boolean hasAlternativeOptimizationMenu(BatteryStatusCheck device) {
        return device.manufacturer != null && POWER_MANAGER_MAKERS.contains(device.manufacturer.toLowerCase());
    }

    /**
     * Usage is measured where the system learns it (adaptive battery, Android 9, API 28, and up).
     */
    public static boolean needsUsageMeasurement(BatteryStatusCheck device) {
        return device.sdkInt >= 28;
    }

    /**
     * Usage is measured wherever the maker's power manager exists.
     */
    public static boolean needsAlternativeUsageMeasurement(BatteryStatusCheck device) {
        return hasAlternativeOptimizationMenu(device);
    }
}
