/*
 * Stand-in for the ads SDK's banner view, which is not served here: no ad service is reached. It is
 * a plain View that layouts inflate; loadAd only writes the request to the log.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "loadAd on " + getContext().getClass().getSimpleName());
    }
}
