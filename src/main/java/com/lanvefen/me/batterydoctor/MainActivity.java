/*
 * Home screen that shows the battery level, temperature, voltage and health, and reacts to each
 * ACTION_BATTERY_CHANGED broadcast. onCreate finds and sizes the views from the screen width, sets
 * the progress drawable, loads an ad and registers the receiver last. The receiver refreshes the
 * views on every broadcast and tracks switches between charging and not charging with two paired
 * flags. On each switch it logs an analytics event, and when charging begins it also starts a
 * process kill.
 */
package com.lanvefen.me.batterydoctor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    private Activity mActivity;
    private Context mContext;

    private Typeface mTypefaceSEASRN, mTypefaceTusj;

    private String mActivityName = "Home Screen";
    private GradientManager mGradientManager;
    private GradientDrawableManager mGradientDrawableManager;
    private ProgressManager mProgressManager;

    private int mProgressStatus = 0;

    private HashMap<String, Integer> mColorsMap = new ColorManager().getHashMap();

    /**
     * These hold the charge percentage at the start of the current charging or discharging run.
     * They are set only when a switch is detected, and the charging value is the baseline for
     * gainedPercentage.
     */
    private int mChargingStateStartingChargedPercentage = 0;
    private int mDischargingStateStartingChargedPercentage = 0;
    private int mCurrentChargedPercentage = 0;

    /**
     * Only mChargingStateStartingTime gets an initial Date here; mChargingStartedTime starts null.
     */
    private Date mChargingStartedTime, mChargingStateStartingTime = new Date(System.currentTimeMillis());
    private Date mDischargingStateStartingTime = new Date(System.currentTimeMillis());

    private RelativeLayout mRootRelativeLayout;
    private ProgressBar mProgressBar;
    private ProgressBar mProgressBarCircular;

    private TextView mTVPercent;
    private TextView mTVHealth;
    private TextView mTVTemperature;
    private TextView mTVVoltage;
    private TextView mTVBanner;

    private CardView mCVHealth;
    private CardView mCVTemperature;
    private CardView mCVVoltage;
    private CardView mCVNext;

    private Point mSize = new Point();

    /**
     * Both flags start true, so the first broadcast counts as a switch into whichever state it
     * reports. Each branch sets its own flag false and the other true, so the next change of state
     * is detected again.
     */
    private boolean mFirstChargingStateReceived = true;
    private boolean mFirstDischargingStateReceived = true;

    private int mProgressColor;
    private int mSecondaryProgressColor;

    private int mSecondaryProgress = 0;

    private Handler handler = new Handler();
    private boolean mIsCharging = false;
    private boolean mIsFullCharged = false;
    private int mBatteryPercent = 0;
    private String mPowerMethod = "";
    private float mBatteryTemperature = 0.0f;
    private String mPowerSource = "";

    private int mChargingStateLayoutBackColor = Color.parseColor("#ff98e698");
    private int mDischargingStateLayoutBackColor = Color.parseColor("#FFA500");

    private int mChargingStateStatusBarColor = Color.parseColor("#FF7DC67D");
    private int mDischargingStateStatusBarColor = Color.parseColor("#FF4500");

    private boolean mIsBannerVisible = false;
    private boolean mIsInterstitialVisible = false;
    private boolean mIsVideoVisible = false;

    private Button mButtonNext;

    private Bundle mBundle;

    private FirebaseAnalytics mFirebaseAnalytics;

    private boolean mIsFullChargeLogged = false;
    private boolean mIsTwentyPercentChargeIncreaseLogged = false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // getSupportActionBar can return null, which surfaces here as a caught
        // NullPointerException.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mContext = getApplicationContext();
        mActivity = this;

        mProgressManager = new ProgressManager();
        mBundle = new Bundle();

        mRootRelativeLayout = findViewById(R.id.rl);
        mProgressBar = findViewById(R.id.pb);
        mProgressBarCircular = findViewById(R.id.pb_circular);
        mTVPercent = findViewById(R.id.tv_percent);
        mTVTemperature = findViewById(R.id.tv_temperature);
        mTVHealth = findViewById(R.id.tv_health);
        mTVVoltage = findViewById(R.id.tv_voltage);

        mTVTemperature.setTextColor(Color.WHITE);
        mTVHealth.setTextColor(Color.WHITE);
        mTVVoltage.setTextColor(Color.WHITE);


        mCVTemperature = findViewById(R.id.cv_temperature);
        mCVVoltage = findViewById(R.id.cv_voltage);
        mCVHealth = findViewById(R.id.cv_health);

        mCVNext = findViewById(R.id.cv_next);

        mTVBanner = findViewById(R.id.tv_banner);

        mButtonNext = findViewById(R.id.btn_next);

        mCVTemperature.setCardBackgroundColor(StaticDrawable.getRandomDarkerHSVColor());
        mCVVoltage.setCardBackgroundColor(StaticDrawable.getRandomDarkerHSVColor());
        mCVHealth.setCardBackgroundColor(StaticDrawable.getRandomDarkerHSVColor());
        mCVNext.setCardBackgroundColor(StaticDrawable.getRandomDarkerHSVColor());

        mSize.x = ScreenManager.getScreenWidthInPixels(mContext);
        mSize.y = ScreenManager.getScreenHeightInPixels(mContext);

        mGradientManager = new GradientManager(mContext, mSize);
        mGradientDrawableManager = new GradientDrawableManager(mContext, mSize);

        int screenWidth = ScreenManager.getScreenWidthInPixels(mContext);

        // The sizes are fractions of the screen width. For example, a width of 1080 px gives a 432
        // x 702 px linear bar and an 810 px square circular bar.
        int widthForProgressBar = ((screenWidth * 40)/100);
        int heightForProgressBar = ((screenWidth * 65)/100);

        int widthForCircularProgressBar = ((screenWidth * 75)/100);
        int heightForCircularProgressBar = widthForCircularProgressBar;


        mProgressBar.getLayoutParams().width = widthForProgressBar;
        mProgressBar.getLayoutParams().height = heightForProgressBar;

        mProgressBarCircular.getLayoutParams().width = widthForCircularProgressBar;
        mProgressBarCircular.getLayoutParams().height = heightForCircularProgressBar;

        // These start as the same pair the receiver uses for low charge. The receiver rebuilds the
        // drawable with the color for the current level on each broadcast.
        mProgressColor = Color.parseColor("#c8ff0000");
        mSecondaryProgressColor = Color.parseColor("#3500ff00");

        mProgressBar.setProgressDrawable(ProgressDrawableManager.createDrawable(mContext, mProgressColor, mSecondaryProgressColor));

        mRootRelativeLayout.setBackground(mGradientDrawableManager.getSweepGradientDrawable());

        mTypefaceSEASRN =  Typeface.createFromAsset(mContext.getAssets(), "fonts/SEASRN__.ttf");
        mTypefaceTusj =  Typeface.createFromAsset(mContext.getAssets(), "fonts/FFF_Tusj.ttf");

        mTVBanner.setTypeface(mTypefaceSEASRN);

        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SaverActivity.class);
                startActivity(intent);
            }
        });

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The battery broadcast is sticky, so the last known state arrives soon after
        // registration, and a host may deliver it at once: the receiver is registered last, once
        // the views and managers that it uses are set.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(mBroadcastReceiver, iFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen name on each resume.
        Log.i("TAG", "Setting screen name: " + mActivityName);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // For example, level 50 and scale 100 give 0.5, and then 50. If both extras are
            // missing, the -1 defaults divide to 1.0, and the bar shows 100%.
            float batteryPercentage = level / (float) scale;
            mCurrentChargedPercentage = (int) (batteryPercentage * 100);

            mProgressStatus = mCurrentChargedPercentage;
            mTVPercent.setText(mProgressStatus + "%");

            mProgressBar.setProgress(mProgressStatus);

            // At 15% or below the first color pair is used, otherwise the second. Only the
            // progress color differs between the two, and the drawable is rebuilt on every
            // broadcast, not only when the band changes.
            if (mCurrentChargedPercentage <= 15) {
                mProgressColor = Color.parseColor("#c8ff0000");
                mSecondaryProgressColor = Color.parseColor("#3500ff00");

                mProgressBar.setProgressDrawable(ProgressDrawableManager.createDrawable(mContext, mProgressColor, mSecondaryProgressColor));

            } else {
                mProgressColor = Color.parseColor("#c800ff00");
                mSecondaryProgressColor = Color.parseColor("#3500ff00");

                mProgressBar.setProgressDrawable(ProgressDrawableManager.createDrawable(mContext, mProgressColor, mSecondaryProgressColor));
            }

            double batteryCapacity = BatteryInfoManager.getBatteryCapacity(mContext);

            int heatValue = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // The temperature extra is in tenths of a degree Celsius, so 305 gives 30.5 °C.
            mBatteryTemperature = (float) heatValue / 10;
            mTVTemperature.setText(mBatteryTemperature + " \u00B0C");

            int voltageValue = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

            // The voltage extra is in millivolts, for example 4187 gives 4.187 V. Formatting with
            // "#.#" gives "4.2", and then 4.2 V. The US symbols force a '.' separator so that
            // Double.valueOf can parse the text; if parsing fails, 0.0 is shown.
            double doubleVoltage = voltageValue * 0.001;
            DecimalFormat newFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));

            double oneDecimalVolt = 0.0;
            try {
                oneDecimalVolt = Double.valueOf(newFormat.format(doubleVoltage));
            } catch (NumberFormatException ignored) {
            }

            mTVVoltage.setText(oneDecimalVolt + " V");

            // A default of 0 matches no health constant, so the health text becomes empty when the
            // extra is absent.
            int healthCode = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            mTVHealth.setText(BatteryInfoManager.getBatteryHealthString(healthCode));

            int plugCode = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            mPowerSource = BatteryInfoManager.getPowerSource(plugCode);

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            // FULL counts as charging, so a full battery on the charger stays in the charging
            // branch and doesn't trigger a switch.
            boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL);

            boolean isFullCharged = status == BatteryManager.BATTERY_STATUS_FULL;

            // Set at most once per activity instance, on the first broadcast that reports FULL.
            if (isFullCharged && !mIsFullChargeLogged) {
                mIsFullChargeLogged = true;
                mFirebaseAnalytics.setUserProperty("full_charged", "yes");
            }

            if (isCharging) { // charging
                // The start of a charging run: record the baseline, log the event and kill
                // background processes. This runs again each time the state returns from not
                // charging.
                if (mFirstChargingStateReceived) {
                    mChargingStateStartingChargedPercentage = mCurrentChargedPercentage;
                    mChargingStateStartingTime = new Date(System.currentTimeMillis());
                    mFirstChargingStateReceived = false;
                    mFirstDischargingStateReceived = true;

                    // mBundle is reused across events; the same three keys are overwritten each
                    // time before logging.
                    mBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "States");
                    mBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ChargingStates");
                    mBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ChargingStarted");

                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mBundle);

                    new BoostCharge(mContext).killProcesses();
                }

                mProgressManager.updateSecondaryProgress(mProgressBar);
                mProgressManager.updateSecondaryProgress(mProgressBarCircular);

                ScreenManager.changeStatusBarColor(mActivity, mChargingStateStatusBarColor);
                mRootRelativeLayout.setBackground(mGradientDrawableManager.getSweepGradientDrawable());

                // Percent gained since this charging run began; it drops below zero if the level
                // falls while plugged in.
                int gainedPercentage = mCurrentChargedPercentage - mChargingStateStartingChargedPercentage;

                // This is an exact match, so if a single broadcast jumps from 19 to 21 gained, the
                // flag is never set.
                if (gainedPercentage == 20 && !mIsTwentyPercentChargeIncreaseLogged) {
                    mIsTwentyPercentChargeIncreaseLogged = true;
                }

            } else { // not charging
                if (mFirstDischargingStateReceived) {
                    mDischargingStateStartingTime = new Date(System.currentTimeMillis());
                    mDischargingStateStartingChargedPercentage = mCurrentChargedPercentage;

                    mFirstDischargingStateReceived = false;
                    mFirstChargingStateReceived = true;

                    mBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "States");
                    mBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ChargingStates");
                    mBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "DischargingStarted");

                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mBundle);
                }

                // Only the linear bar's secondary progress is cleared; the circular bar keeps its
                // value.
                mProgressBar.setSecondaryProgress(0);

                ScreenManager.changeStatusBarColor(mActivity, mDischargingStateStatusBarColor);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape is answered by requesting portrait, so the screen is put back to portrait
        // whenever it rotates.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
