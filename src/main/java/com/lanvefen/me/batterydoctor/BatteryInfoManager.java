/*
 * Turns raw integer codes from the battery broadcast into display strings, and reads the battery
 * design capacity through reflection on a hidden platform class. All three methods are static and
 * stateless, so callers can use them from any handler of ACTION_BATTERY_CHANGED. Each lookup
 * returns an empty string, or 0 for the capacity, when the input matches nothing or the read
 * fails.
 */
package com.lanvefen.me.batterydoctor;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

public class BatteryInfoManager {

    /**
     * Compares the code against each BatteryManager health constant in turn. A code that matches
     * none of them, such as a default of 0 passed when the extra is absent, returns the empty
     * string.
     */
    protected static String getBatteryHealthString(int healthCode) {
        String batteryHealth = "";

        if (healthCode == BatteryManager.BATTERY_HEALTH_COLD) {
            batteryHealth = "COLD";
        } else if (healthCode == BatteryManager.BATTERY_HEALTH_DEAD) {
            batteryHealth = "DEAD";
        } else if (healthCode == BatteryManager.BATTERY_HEALTH_GOOD) {
            batteryHealth = "GOOD";
        } else if (healthCode == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            batteryHealth = "OVER HEAT";
        } else if (healthCode == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            batteryHealth = "OVER VOLTAGE";
        } else if (healthCode == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            batteryHealth = "UNKNOWN";
        } else if (healthCode == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            batteryHealth = "UNSPECIFIED FAILURE";
        }

        return batteryHealth;
    }

    public static double getBatteryCapacity(Context context) {
        Object powerProfile = null;

        double batteryCapacity = 0;
        // The class is not part of the public SDK, so it is reached only by name through
        // reflection.
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {

            // The hidden class is built with a Context constructor. Any failure here is printed
            // and swallowed, and powerProfile stays null.
            powerProfile = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(context);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If construction failed, powerProfile is null and this call throws, which is caught,
        // leaving the capacity at 0.
        try {
            // getAveragePower returns an Object; the cast unboxes it as a Double. A null target, a
            // missing method or a non-Double result throws into the catch below, so the result
            // stays 0.
            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(powerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity;
    }

    /**
     * Each check is an exact equality, so a combined flag value matches nothing. With AC as 1 and
     * USB as 2, a code of 3 returns the empty string, as does the -1 default that callers pass.
     */
    protected static String getPowerSource(int chargePlugCode) {
        String currentPowerSource = "";

        boolean isPluggedByUsb = (chargePlugCode == BatteryManager.BATTERY_PLUGGED_USB);
        boolean isPluggedByAc = (chargePlugCode == BatteryManager.BATTERY_PLUGGED_AC);
        boolean isPluggedByWireless = false;
        // The wireless constant only exists from API 17, so on older devices a wireless code is
        // never named and returns the empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isPluggedByWireless = (chargePlugCode == BatteryManager.BATTERY_PLUGGED_WIRELESS);
        }
        // A plug code of 0 means no charger is connected, which is reported as running from the
        // battery.
        boolean isFromBattery = (chargePlugCode == 0);

        if (isPluggedByUsb) {
            currentPowerSource = "USB";
        }

        if (isPluggedByAc) {
            currentPowerSource = "AC";
        }

        if (isPluggedByWireless) {
            currentPowerSource = "Wireless";
        }

        if (isFromBattery) {
            currentPowerSource = "Battery";
        }

        return currentPowerSource;
    }
}
