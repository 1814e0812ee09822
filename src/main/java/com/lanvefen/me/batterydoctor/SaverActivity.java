/*
 * Builds a battery-saver screen whose cards show and change Bluetooth, Wi-Fi, location and screen
 * brightness. onCreate finds the views, paints them with random colors, reads each setting's
 * current state to pick an icon and card color, and attaches listeners that log a selection event
 * and then switch the setting or open the system screen for it. onResume repeats the same state
 * reads, because location and Bluetooth enabling finish in other screens and the cards would
 * otherwise show old states. The on and off painting helpers serve both paths, so a new toggle
 * needs its check and both helpers kept in step.
 */
package com.lanvefen.me.batterydoctor;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SaverActivity extends AppCompatActivity {

    /**
     * Used only in the log message written by onResume.
     */
    private String mActivityName = "Saver Screen";

    private float mBatteryTemperature = 0;
    private String mPowerSource = "";

    private BluetoothAdapter mBluetoothAdapter;
    private WifiManager mWifiManager;

    /**
     * Holds the application context, used for settings, system services and font assets; mActivity
     * is used where drawables and activity starts take the activity itself.
     */
    private Context mContext;
    private Activity mActivity;
    private RelativeLayout mRootRelativeLayout;
    private CardView mCVBluetooth;
    private CardView mCVWifi;
    private CardView mCVLocation;
    private CardView mCVBrightness;
    private CardView mCVNext;
    private ImageButton mIBBluetooth;
    private ImageButton mIBWifi;
    private ImageButton mIBLocation;
    private SeekBar mSBBrightness;
    private Button mButtonHome;
    private TextView mTVSaverBanner;
    private Typeface mTypefaceSEASRN;
    private Typeface mTypefaceTusj;
    private ProgressBar mProgressBar;

    private GradientDrawableManager mGradientDrawableManager;
    private Point mSize = new Point();
    /**
     * Picked once per instance; the status bar gets a deeper shade of it, and the root layout is
     * first filled with it.
     */
    private int mThemeColor = StaticDrawable.getRandomHSVColorBySaturation(0.9f);

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * One bundle is reused by every click listener; each click overwrites the same three keys
     * before logging, so an event carries only the latest content type.
     */
    private Bundle mBundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Request the action bar window feature
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        super.onCreate(savedInstanceState);
        // The action bar feature requested above has to come before this call, since window
        // features cannot be requested once content is set.
        setContentView(R.layout.activity_saver);

        // To remove the app bar
        try {
            // getSupportActionBar returns null when the theme gives no action bar; the resulting
            // NullPointerException is caught so the screen still opens.
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mContext = getApplicationContext();
        mActivity = this;
        mBundle = new Bundle();

        // The manager receives the same Point object that the two lines below fill with the screen
        // width and height in pixels.
        mGradientDrawableManager = new GradientDrawableManager(mContext, mSize);

        mSize.x = ScreenManager.getScreenWidthInPixels(mContext);
        mSize.y = ScreenManager.getScreenHeightInPixels(mContext);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mWifiManager = (WifiManager) mContext.getSystemService(WIFI_SERVICE);

        ScreenManager.changeStatusBarColor(mActivity, StaticDrawable.getDeepColorBySaturation(mThemeColor, 0.8f));


        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mRootRelativeLayout = findViewById(R.id.rl_root);
        mCVBluetooth = findViewById(R.id.cv_bluetooth);
        mCVWifi = findViewById(R.id.cv_wifi);
        mCVLocation = findViewById(R.id.cv_location);
        mCVBrightness = findViewById(R.id.cv_brightness);
        mCVNext = findViewById(R.id.cv_next);
        mIBLocation = findViewById(R.id.ib_location);
        mIBWifi = findViewById(R.id.ib_wifi);
        mIBBluetooth = findViewById(R.id.ib_bluetooth);
        mSBBrightness = findViewById(R.id.sb_brightness);
        mButtonHome = findViewById(R.id.btn_home);
        mTVSaverBanner = findViewById(R.id.tv_saver_banner);

        mCVBluetooth.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
        mCVWifi.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
        mCVLocation.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
        mCVBrightness.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
        // The next card gets a darker random color so it stands apart from the four setting cards.
        mCVNext.setCardBackgroundColor(StaticDrawable.getRandomDarkerHSVColor());

        mRootRelativeLayout.setBackgroundColor(mThemeColor);

        // Creating assets to change font family of texts
        mTypefaceSEASRN = Typeface.createFromAsset(mContext.getAssets(), "fonts/SEASRN__.ttf");
        mTypefaceTusj = Typeface.createFromAsset(mContext.getAssets(), "fonts/FFF_Tusj.ttf");

        mTVSaverBanner.setTypeface(mTypefaceTusj);

        // Replaces the plain theme color set above with the sweep gradient, so the theme color
        // stays visible mainly through the status bar tint.
        mRootRelativeLayout.setBackground(mGradientDrawableManager.getSweepGradientDrawable());

        // Location is changed only through system settings, so this card just reflects the current
        // mode.
        if (isLocationEnabled()) {
            setLocationImageButtonOn();
        } else {
            setLocationImageButtonOff();
        }

        mIBLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Saver");
                mBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SaverTask");
                mBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Location");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mBundle);

                // Opens the system location settings; the card is brought up to date in onResume
                // when the user comes back.
                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settingsIntent);
            }
        });

        // getDefaultAdapter returns null on devices without Bluetooth; the card then keeps the
        // look from the layout and its random color.
        if (mBluetoothAdapter != null) {
            if (isBluetoothOn()) {
                setBluetoothImageButtonOn();
            } else {
                setBluetoothImageButtonOff();
            }
        }

        mIBBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Saver");
                mBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SaverTask");
                mBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Bluetooth");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mBundle);

                // The device may have no Bluetooth adapter
                if (mBluetoothAdapter == null) {
                    return;
                }

                if (isBluetoothOn()) {
                    // Turning Bluetooth off happens here directly and the card goes off at once;
                    // turning it on goes through the system request dialog, whose result is not
                    // awaited, so the on state shows up only through onResume.
                    mBluetoothAdapter.disable();
                    setBluetoothImageButtonOff();
                } else {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(intent);
                }
            }
        });

        if (isWifiOn()) {
            setWifiToggleOn();
        } else {
            setWifiToggleOff();
        }

        mIBWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Saver");
                mBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SaverTask");
                mBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Wifi");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mBundle);

                if (isWifiOn()) {
                    // The card is switched right after the request without reading the state
                    // again; onResume reads it afresh later.
                    mWifiManager.setWifiEnabled(false);
                    setWifiToggleOff();
                } else {
                    mWifiManager.setWifiEnabled(true);
                    setWifiToggleOn();
                }
            }
        });

        // The seek bar listener is not attached yet, so this first value is not written back to
        // the settings.
        mSBBrightness.setProgress(getScreenBrightness());

        mSBBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called for every change, drags and programmatic setProgress calls alike, so each
                // step writes the system brightness setting.
                setScreenBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mButtonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Keep the screen in portrait orientation
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // When the new configuration reports landscape, portrait is requested again, which
            // turns the screen back.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    //To check whether the location service is enabled or not.
    @SuppressWarnings("deprecation")
    protected boolean isLocationEnabled() {
        // KitKat and later expose a single location mode, where off means disabled; older releases
        // store the allowed providers as a string, and an empty or missing string means disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    protected void setLocationImageButtonOn() {
        mIBLocation.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_location_on_white_48dp));
        // Each on state picks a fresh random card color, so the colors change on every resume.
        mCVLocation.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
    }

    protected void setLocationImageButtonOff() {
        mIBLocation.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_location_off_white_48dp));
        // Off states use light gray for all three toggle cards.
        mCVLocation.setCardBackgroundColor(Color.LTGRAY);
    }

    protected boolean isBluetoothOn() {
        // Needs a non-null adapter; every caller in this class checks for null first.
        return mBluetoothAdapter.isEnabled();
    }

    protected void setBluetoothImageButtonOn() {
        mIBBluetooth.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_bluetooth_white_48dp));
        mCVBluetooth.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
    }

    protected void setBluetoothImageButtonOff() {
        mIBBluetooth.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_bluetooth_disabled_white_48dp));
        mCVBluetooth.setCardBackgroundColor(Color.LTGRAY);
    }

    protected boolean isWifiOn() {
        return mWifiManager.isWifiEnabled();
    }

    protected void setWifiToggleOn() {
        mIBWifi.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_network_wifi_white_48dp));
        mCVWifi.setCardBackgroundColor(StaticDrawable.getRandomHSVColorBySaturation(0.9f));
    }

    protected void setWifiToggleOff() {
        mIBWifi.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_signal_wifi_off_white_48dp));
        mCVWifi.setCardBackgroundColor(Color.LTGRAY);
    }

    /**
     * Sets the screen brightness.
     */
    public void setScreenBrightness(int value) {
        // Clamps the value to 0 through 255 before writing; for example 300 becomes 255 and -5
        // becomes 0.
        if (value < 0) {
            value = 0;
        } else if (value > 255) {
            value = 255;
        }
        Settings.System.putInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
    }

    // To get the current screen brightness value
    protected int getScreenBrightness() {
        int value = 0;
        try {
            // If the setting is missing, the exception is printed and 0 is returned, which puts
            // the bar at its minimum.
            value = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TAG", "Setting screen name: " + mActivityName);

        // Re-reads all three states, since changes made in system screens or the Bluetooth dialog
        // are not reported to this activity any other way.
        if (isWifiOn()) {
            setWifiToggleOn();
        } else {
            setWifiToggleOff();
        }

        if (isLocationEnabled()) {
            setLocationImageButtonOn();
        } else {
            setLocationImageButtonOff();
        }

        if (mBluetoothAdapter != null) {
            if (isBluetoothOn()) {
                setBluetoothImageButtonOn();
            } else {
                setBluetoothImageButtonOff();
            }
        }

        // With the listener now attached, this call fires onProgressChanged when the value
        // differs, which writes the same brightness back to the settings.
        mSBBrightness.setProgress(getScreenBrightness());
    }
}
