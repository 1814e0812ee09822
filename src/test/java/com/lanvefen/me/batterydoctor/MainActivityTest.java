package com.lanvefen.me.batterydoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static Intent battery(int level, int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
        battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 4187);
        battery.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, 0);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        return battery;
    }

    /** The phone's part: the sticky battery broadcast, then the launcher's intent. */
    static MainActivity start(int level, int status) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(battery(level, status));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFourReadings() {
        MainActivity activity = start(45, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("45%", text(activity, R.id.tv_percent));
        assertEquals("31.2 \u00B0C", text(activity, R.id.tv_temperature));
        assertEquals("4.2 V", text(activity, R.id.tv_voltage));
        assertEquals("GOOD", text(activity, R.id.tv_health));
        assertEquals(45, ((ProgressBar) activity.findViewById(R.id.pb)).getProgress());
    }

    @Test
    public void buttonOpensTheSaverScreen() {
        MainActivity activity = start(45, BatteryManager.BATTERY_STATUS_DISCHARGING);
        activity.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaverActivity.class.getName(), next.getComponent().getClassName());
        SaverActivity saver = Robolectric.buildActivity(SaverActivity.class, next).setup().get();
        assertEquals("Saver", ((TextView) saver.findViewById(R.id.tv_saver_banner)).getText().toString());
    }
}
