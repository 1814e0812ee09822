/*
 * Drives MainActivity under Robolectric the way a phone does: a sticky ACTION_BATTERY_CHANGED
 * broadcast, then the launcher intent, with more broadcasts sent to the running activity. Tests
 * then read its text views, its two progress bars, the window's status bar color and the intents
 * it starts. The analytics and ad stubs only write to the log, so logged() counts those log lines
 * to check how often an event fired.
 */
package com.lanvefen.me.batterydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Only level and status vary. Scale 100 makes the level equal the percent. Temperature is in
     * tenths of a degree, so 312 shows as 31.2 °C. Voltage is in millivolts, so 4187 shows as 4.2
     * V.
     */
    private void broadcast(int level, int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
        battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 4187);
        battery.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        // A sticky broadcast stays stored, so the activity started afterwards still receives it
        // when it registers.
        mApp.sendStickyBroadcast(battery);
        // The delivery is queued on the paused main looper; idling runs it so the caller sees its
        // effect at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's part: the sticky battery broadcast, then the launcher's intent. */
    private ActivityController<MainActivity> start(int level, int status) {
        broadcast(level, status);
        // Resolving the launch intent from the package manager starts whichever activity the
        // manifest marks as the launcher.
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Runs anything the activity posted while starting, such as the redelivered sticky
        // broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ProgressBar bar(MainActivity activity, int id) {
        return (ProgressBar) activity.findViewById(id);
    }

    /**
     * Counts the messages under the tag that contain the given text, so a test can tell one event
     * from a repeated one.
     */
    private static int logged(String tag, String part) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void showsTheFourReadings() {
        MainActivity activity = start(45, BatteryManager.BATTERY_STATUS_DISCHARGING).get();
        // 45 out of a scale of 100 gives 45%.
        assertEquals("45%", text(activity, R.id.tv_percent));
        assertEquals("31.2 \u00B0C", text(activity, R.id.tv_temperature));
        assertEquals("4.2 V", text(activity, R.id.tv_voltage));
        assertEquals("GOOD", text(activity, R.id.tv_health));
        assertEquals(45, bar(activity, R.id.pb).getProgress());
    }

    @Test
    public void barIsRedAtFifteenPercentAndGreenAbove() {
        MainActivity activity = start(15, BatteryManager.BATTERY_STATUS_DISCHARGING).get();
        // Level 15 still gets the red filter and 16 gets green, so the boundary is at 15
        // inclusive.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#c8ff0000"), PorterDuff.Mode.MULTIPLY), progressFilter(activity));
        // The second broadcast reaches the running activity and recolors the bar without a
        // restart.
        broadcast(16, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#c800ff00"), PorterDuff.Mode.MULTIPLY), progressFilter(activity));
        // The level is drawn last, so the secondary progress never covers it.
        LayerDrawable layers = (LayerDrawable) bar(activity, R.id.pb).getProgressDrawable();
        assertEquals(android.R.id.progress, layers.getId(layers.getNumberOfLayers() - 1));
    }

    private static Object progressFilter(MainActivity activity) {
        LayerDrawable layers = (LayerDrawable) bar(activity, R.id.pb).getProgressDrawable();
        // The progress layer is a ClipDrawable, and the color filter sits on the drawable it
        // wraps.
        return ((ClipDrawable) layers.findDrawableByLayerId(android.R.id.progress)).getDrawable().getColorFilter();
    }

    @Test
    public void chargingStartsTheSpellAndBoostsTheCharge() {
        // AsyncTask bodies now run inline on the calling thread, so background work finishes
        // inside the broadcast's handling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // A second installed package gives the boost a target besides this app.
        shadowOf(mApp.getPackageManager()).installPackage(other);

        MainActivity activity = start(40, BatteryManager.BATTERY_STATUS_CHARGING).get();
        broadcast(41, BatteryManager.BATTERY_STATUS_CHARGING);

        assertEquals(Color.parseColor("#FF7DC67D"), activity.getWindow().getStatusBarColor());
        // Two charging broadcasts log one ChargingStarted, so the event fires on the change of
        // status, not on every broadcast.
        assertEquals(1, logged("FirebaseAnalytics", "ChargingStarted"));
        ShadowActivityManager activityManager = shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE));
        // The shadow records the package last passed to killBackgroundProcesses.
        assertEquals("com.example.other", activityManager.getBackgroundPackage());

        // 5_000_000_000 ns is a five-second limit on waiting for the secondary progress to appear.
        long deadline = System.nanoTime() + 5_000_000_000L;
        while ((bar(activity, R.id.pb).getSecondaryProgress() == 0 || bar(activity, R.id.pb_circular).getSecondaryProgress() == 0)
                && System.nanoTime() < deadline) {
            // Each pass runs the work posted so far; the loop ends once both bars show charge or
            // the limit passes.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(bar(activity, R.id.pb).getSecondaryProgress() > 0);
        assertTrue(bar(activity, R.id.pb_circular).getSecondaryProgress() > 0);
    }

    @Test
    public void boostNeverKillsThisApp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start(40, BatteryManager.BATTERY_STATUS_CHARGING);
        // With no other package installed, null means no background kill was requested for any
        // package, this app's included.
        assertNull(shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
    }

    @Test
    public void fullChargeSetsTheUserPropertyOnce() {
        start(100, BatteryManager.BATTERY_STATUS_FULL);
        broadcast(100, BatteryManager.BATTERY_STATUS_FULL);
        // Two FULL broadcasts set the user property once.
        assertEquals(1, logged("FirebaseAnalytics", "full_charged=yes"));
        // A full battery also counts as the start of charging.
        assertEquals(1, logged("FirebaseAnalytics", "ChargingStarted"));
    }

    @Test
    public void dischargingStartsTheSpellAndClearsSecondaryProgress() {
        MainActivity activity = start(45, BatteryManager.BATTERY_STATUS_DISCHARGING).get();
        // Set by hand so the next broadcast has something to clear.
        bar(activity, R.id.pb).setSecondaryProgress(30);
        // NOT_CHARGING is treated as discharging.
        broadcast(44, BatteryManager.BATTERY_STATUS_NOT_CHARGING);

        assertEquals(0, bar(activity, R.id.pb).getSecondaryProgress());
        assertEquals(Color.parseColor("#FF4500"), activity.getWindow().getStatusBarColor());
        assertEquals(1, logged("FirebaseAnalytics", "DischargingStarted"));
    }

    @Test
    public void buttonOpensTheSaverScreen() {
        MainActivity activity = start(45, BatteryManager.BATTERY_STATUS_DISCHARGING).get();
        activity.findViewById(R.id.btn_next).performClick();
        // The shadow only records the intent, so the saver screen is built from it by hand below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaverActivity.class.getName(), next.getComponent().getClassName());
        SaverActivity saver = Robolectric.buildActivity(SaverActivity.class, next).setup().get();
        assertEquals("Saver", ((TextView) saver.findViewById(R.id.tv_saver_banner)).getText().toString());
    }

    @Test
    public void requestsTheBannerAd() {
        start(45, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // The ad stub logs "loadAd on" plus the activity's class name, and exactly one request is
        // expected.
        assertEquals(1, logged("Ads", "on MainActivity"));
    }

    @Test
    public void landscapeIsTurnedBackToPortrait() {
        ActivityController<MainActivity> controller = start(45, BatteryManager.BATTERY_STATUS_DISCHARGING);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // Checks that the landscape configuration really reached the activity before checking the
        // orientation it asks for.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, controller.get().getResources().getConfiguration().orientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
    }
}
