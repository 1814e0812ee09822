/*
 * Runs on an AsyncTask worker thread and asks ActivityManager to kill background processes for
 * each running app process except this app's own. It returns the drop in the number of running
 * processes between the list taken before the kills and a second list taken after them.
 * onPostExecute ignores the result.
 */
package com.lanvefen.me.batterydoctor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.List;

public class KillBackgroundProcessesTaskBeforeLollipop extends AsyncTask<Void, Integer, Integer> {
    private Context mContext;

    public KillBackgroundProcessesTaskBeforeLollipop(Context context) {
        mContext = context;
    }

    @Override
    protected Integer doInBackground(Void... params) {

        int killedProcesses = 0;

        final PackageManager pm = mContext.getPackageManager();
        final ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // This snapshot is both the loop source and the baseline for the count returned at the
        // end.
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

        int initialRunningProcessesSize = list.size();

        for (ActivityManager.RunningAppProcessInfo process: list) {
            // Processes with no package names are skipped, and only the first package of each
            // process is used for the kill.
            if (process.pkgList.length != 0) {
                try {
                    // The lookup confirms the package is installed. A name that can't be resolved
                    // throws and is skipped silently.
                    PackageInfo packageInfo = pm.getPackageInfo(process.pkgList[0], PackageManager.GET_ACTIVITIES);
                    if (!packageInfo.packageName.equals(mContext.getPackageName())) {
                        am.killBackgroundProcesses(packageInfo.packageName);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }

        int currentRunningProcessesSize = am.getRunningAppProcesses().size();
        // This is a plain difference of two list sizes, so processes that start or end for other
        // reasons between the reads change it too, and it can be negative.
        killedProcesses = initialRunningProcessesSize - currentRunningProcessesSize;

        return killedProcesses;
    }

    @Override
    protected void onPostExecute(Integer killedProcesses) {
    }
}
