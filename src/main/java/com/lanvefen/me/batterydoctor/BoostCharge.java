/*
 * Starts a background task that asks the system to kill other apps' background processes, choosing
 * the task class by API level.
 */
package com.lanvefen.me.batterydoctor;

import android.content.Context;
import android.os.Build;

public class BoostCharge {

    private Context mContext;

    public BoostCharge(Context context) {
        this.mContext = context;
    }

    protected void killProcesses() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new KillBackgroundProcessesTaskFromLollipop(mContext).execute();
        } else {
            new KillBackgroundProcessesTaskBeforeLollipop(mContext).execute();
        }
    }
}
