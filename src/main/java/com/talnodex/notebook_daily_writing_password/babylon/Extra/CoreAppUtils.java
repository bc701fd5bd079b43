package com.talnodex.notebook_daily_writing_password.babylon.Extra;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * Small helpers that every screen shares.
 */
public class CoreAppUtils {
    /**
     * Gives the screen a white status bar with dark icons, where the system allows it (API 23+).
     */
    public static void setLightStatusBar(View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(Color.WHITE);
        }
    }
}
