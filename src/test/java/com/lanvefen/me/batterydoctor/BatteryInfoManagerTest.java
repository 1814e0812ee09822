/*
 * Pins the labels BatteryInfoManager gives to the platform's health and plug codes, including
 * codes outside those sets, and the capacity it reports under Robolectric.
 */
package com.lanvefen.me.batterydoctor;

import static org.junit.Assert.assertEquals;

import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoManagerTest {

    @Test
    public void healthCodesGiveLabels() {
        assertEquals("COLD", BatteryInfoManager.getBatteryHealthString(BatteryManager.BATTERY_HEALTH_COLD));
        assertEquals("DEAD", BatteryInfoManager.getBatteryHealthString(BatteryManager.BATTERY_HEALTH_DEAD));
        assertEquals("GOOD", BatteryInfoManager.getBatteryHealthString(BatteryManager.BATTERY_HEALTH_GOOD));
        assertEquals("OVER HEAT", BatteryInfoManager.getBatteryHealthString(BatteryManager.BATTERY_HEALTH_OVERHEAT));
        assertEquals("OVER VOLTAGE", BatteryInfoManager.getBatteryHealthString(BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE));
        assertEquals("UNKNOWN", BatteryInfoManager.getBatteryHealthString(BatteryManager.BATTERY_HEALTH_UNKNOWN));
        assertEquals("UNSPECIFIED FAILURE", BatteryInfoManager.getBatteryHealthString(BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE));
        // Zero is not a health constant, so anything unmatched gives an empty label rather than
        // "UNKNOWN".
        assertEquals("", BatteryInfoManager.getBatteryHealthString(0));
    }

    @Test
    public void plugCodesGivePowerSources() {
        assertEquals("USB", BatteryInfoManager.getPowerSource(BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals("AC", BatteryInfoManager.getPowerSource(BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("Wireless", BatteryInfoManager.getPowerSource(BatteryManager.BATTERY_PLUGGED_WIRELESS));
        // Plug code 0 means no charger and is labelled "Battery"; a negative code matches nothing
        // and gives an empty string.
        assertEquals("Battery", BatteryInfoManager.getPowerSource(0));
        assertEquals("", BatteryInfoManager.getPowerSource(-1));
    }

    @Test
    public void batteryCapacityComesFromThePlatform() {
        // The delta of 0.0 requires the value to match exactly.
        assertEquals(1000.0, BatteryInfoManager.getBatteryCapacity(RuntimeEnvironment.getApplication()), 0.0);
    }
}
