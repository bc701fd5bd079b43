package com.talnodex.notebook_daily_writing_password.babylon.Extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

/**
 * Reads and writes the user's settings in the default preferences: the names from setup2, the
 * PIN, and the sec_enabled and bio_enabled switches of the settings screen.
 */
public class ManageAppPreferences {
    /**
     * The PIN value that means none is set; settings writes it when it clears the passwords.
     */
    public static final int NO_PIN = -1;

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getFullName(Context context) {
        return prefs(context).getString("user_first", "") + " " + prefs(context).getString("user_last", "");
    }

    public static int getPin(Context context) {
        return prefs(context).getInt("user_pin", NO_PIN);
    }

    public static void setPin(Context context, int pin) {
        prefs(context).edit().putInt("user_pin", pin).commit();
    }

    public static boolean isPasswordRequired(Context context) {
        return getPin(context) != NO_PIN;
    }

    public static boolean isAuthenticated(Context context, int pin) {
        return isPasswordRequired(context) && getPin(context) == pin;
    }

    public static boolean isApplicationLocked(Context context) {
        return prefs(context).getBoolean("sec_enabled", false);
    }

    public static boolean isBioEnabled(Context context) {
        return prefs(context).getBoolean("bio_enabled", false);
    }
}
