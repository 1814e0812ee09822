/*
 * Runs on an AsyncTask worker thread and asks ActivityManager to kill background processes for
 * every installed application except this one. It does not look at which apps are running.
 */
package com.lanvefen.me.batterydoctor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.List;

public class KillBackgroundProcessesTaskFromLollipop extends AsyncTask<Void, Integer, Integer> {

    private Context mContext;

    public KillBackgroundProcessesTaskFromLollipop(Context context) {
        mContext = context;
    }

    @Override
    protected Integer doInBackground(Void... params) {

        int killedProcesses = 0;

        List<ApplicationInfo> packages;

        PackageManager pm;

        pm = mContext.getPackageManager();
        //get a list of installed apps.
        packages = pm.getInstalledApplications(0);

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        for (ApplicationInfo applicationInfo : packages) {

            if (!applicationInfo.packageName.equals(mContext.getPackageName())) {
                activityManager.killBackgroundProcesses(applicationInfo.packageName);
                // Counts kill requests, one per installed package other than this app, not
                // processes that actually ended.
                killedProcesses++;
            }
        }

        return killedProcesses;
    }

    @Override
    protected void onPostExecute(Integer killedProcesses) {
    }
}
