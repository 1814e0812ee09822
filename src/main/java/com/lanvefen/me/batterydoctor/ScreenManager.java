/*
 * Reads the screen's pixel size from the context's display metrics, and paints the status bar of
 * an activity's window.
 */
package com.lanvefen.me.batterydoctor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class ScreenManager {

    /**
     * Display metrics follow the current configuration, so width and height swap when the
     * orientation changes.
     */
    protected static int getScreenWidthInPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    protected static int getScreenHeightInPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The status bar color can be set from Lollipop on; before that this does nothing.
     */
    protected static void changeStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window must drop the translucent status flag and take the system bar background
            // flag, or setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
