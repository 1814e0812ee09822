/*
 * Builds SaverActivity directly and sets Wi-Fi, Bluetooth, location mode and brightness through
 * Robolectric's shadowed services and settings. Each test then taps the ImageButtons or moves the
 * slider. It checks the icons by the resource they were loaded from, the card colors, the values
 * written back to the system, and the intents the activity starts. Most tests start a new activity
 * after changing a state, because the screen reads each state when it starts or resumes.
 */
package com.lanvefen.me.batterydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.widget.ImageButton;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SaverActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ContentResolver mResolver = mApp.getContentResolver();
    /**
     * Taken from the application context, so the test and the activity see the same Wi-Fi state.
     */
    private final WifiManager mWifi = (WifiManager) mApp.getSystemService(Context.WIFI_SERVICE);

    /** Started as the home screen's button starts it. */
    private ActivityController<SaverActivity> start() {
        return Robolectric.buildActivity(SaverActivity.class, new Intent(mApp, SaverActivity.class)).setup();
    }

    private static int icon(SaverActivity activity, int id) {
        // Comparing the resource id the drawable was created from avoids comparing bitmaps.
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int card(SaverActivity activity, int id) {
        // The card background is a ColorStateList; its default color is the one shown in the
        // normal state.
        return ((CardView) activity.findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void wifiTapSwitchesItTheOtherWay() {
        // Wi-Fi is turned on before start, so the first icon must be the "on" one.
        mWifi.setWifiEnabled(true);
        SaverActivity activity = start().get();
        assertEquals(R.drawable.ic_network_wifi_white_48dp, icon(activity, R.id.ib_wifi));

        activity.findViewById(R.id.ib_wifi).performClick();
        assertFalse(mWifi.isWifiEnabled());
        assertEquals(R.drawable.ic_signal_wifi_off_white_48dp, icon(activity, R.id.ib_wifi));
        // A switched-off feature gets a light gray card.
        assertEquals(Color.LTGRAY, card(activity, R.id.cv_wifi));

        activity.findViewById(R.id.ib_wifi).performClick();
        // A second tap turns it back on, so each tap flips the current state.
        assertTrue(mWifi.isWifiEnabled());
        assertEquals(R.drawable.ic_network_wifi_white_48dp, icon(activity, R.id.ib_wifi));
    }

    @Test
    public void bluetoothTapAsksToEnableOrDisablesDirectly() {
        SaverActivity activity = start().get();
        // The shadowed default adapter starts out disabled.
        assertEquals(R.drawable.ic_bluetooth_disabled_white_48dp, icon(activity, R.id.ib_bluetooth));
        activity.findViewById(R.id.ib_bluetooth).performClick();
        // Enabling is not done directly: a tap while disabled asks the user through
        // ACTION_REQUEST_ENABLE.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A new activity is built because the icon is read from the adapter at start.
        activity = start().get();
        assertEquals(R.drawable.ic_bluetooth_white_48dp, icon(activity, R.id.ib_bluetooth));
        activity.findViewById(R.id.ib_bluetooth).performClick();
        // Disabling, unlike enabling, happens directly on the tap.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(R.drawable.ic_bluetooth_disabled_white_48dp, icon(activity, R.id.ib_bluetooth));
        assertEquals(Color.LTGRAY, card(activity, R.id.cv_bluetooth));
    }

    @Test
    public void bluetoothTapDoesNothingWithoutAnAdapter() {
        // With Bluetooth unsupported, getDefaultAdapter returns null, and the tap must start no
        // activity.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        SaverActivity activity = start().get();
        activity.findViewById(R.id.ib_bluetooth).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void locationShowsItsModeAndTapOpensItsSettings() {
        // LOCATION_MODE lives in Settings.Secure; OFF must give the off icon and a gray card.
        Settings.Secure.putInt(mResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        SaverActivity activity = start().get();
        assertEquals(R.drawable.ic_location_off_white_48dp, icon(activity, R.id.ib_location));
        assertEquals(Color.LTGRAY, card(activity, R.id.cv_location));

        Settings.Secure.putInt(mResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        activity = start().get();
        assertEquals(R.drawable.ic_location_on_white_48dp, icon(activity, R.id.ib_location));
        activity.findViewById(R.id.ib_location).performClick();
        // The tap never changes the mode itself; it opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void sliderShowsAndWritesTheBrightness() throws Exception {
        SaverActivity activity = start().get();
        SeekBar slider = (SeekBar) activity.findViewById(R.id.sb_brightness);
        // With no brightness setting written, the slider starts at 0.
        assertEquals(0, slider.getProgress());

        Settings.System.putInt(mResolver, Settings.System.SCREEN_BRIGHTNESS, 120);
        activity = start().get();
        slider = (SeekBar) activity.findViewById(R.id.sb_brightness);
        assertEquals(120, slider.getProgress());

        // A programmatic setProgress reaches the change listener with fromUser false, and the
        // value must still be written to the settings.
        slider.setProgress(200);
        assertEquals(200, Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void brightnessIsKeptWithinItsRange() throws Exception {
        SaverActivity activity = start().get();
        // 300 is clamped to 255.
        activity.setScreenBrightness(300);
        assertEquals(255, Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS));
        // -5 is clamped to 0, so the written range is 0 to 255.
        activity.setScreenBrightness(-5);
        assertEquals(0, Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void returnReadsEveryStateAgain() {
        mWifi.setWifiEnabled(true);
        ActivityController<SaverActivity> controller = start();
        // The states are changed while paused, so only onResume can pick them up.
        controller.pause();
        mWifi.setWifiEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Secure.putInt(mResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        Settings.System.putInt(mResolver, Settings.System.SCREEN_BRIGHTNESS, 90);
        controller.resume();

        SaverActivity activity = controller.get();
        assertEquals(R.drawable.ic_signal_wifi_off_white_48dp, icon(activity, R.id.ib_wifi));
        assertEquals(R.drawable.ic_bluetooth_white_48dp, icon(activity, R.id.ib_bluetooth));
        assertEquals(R.drawable.ic_location_off_white_48dp, icon(activity, R.id.ib_location));
        // All four readings must be taken again on resume, or the old icons and slider value would
        // stay.
        assertEquals(90, ((SeekBar) activity.findViewById(R.id.sb_brightness)).getProgress());
    }

    @Test
    public void homeButtonOpensTheHomeScreen() {
        SaverActivity activity = start().get();
        activity.findViewById(R.id.btn_home).performClick();
        // The home button starts MainActivity explicitly, by its class.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void requestsTheBannerAd() {
        start();
        int requests = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // The ad stub logs the activity's simple class name, so this counts only this screen's
            // requests.
            if (item.msg.contains("on SaverActivity")) {
                requests++;
            }
        }
        assertEquals(1, requests);
    }

    @Test
    public void landscapeIsTurnedBackToPortrait() {
        ActivityController<SaverActivity> controller = start();
        RuntimeEnvironment.setQualifiers("+land");
        // Delivers the landscape configuration to the running activity, which must still ask for
        // portrait afterwards.
        controller.configurationChange();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
    }
}
