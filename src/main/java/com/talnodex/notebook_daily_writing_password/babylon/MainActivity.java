package com.talnodex.notebook_daily_writing_password.babylon;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.talnodex.notebook_daily_writing_password.babylon.Extra.CoreAppUtils;
import com.talnodex.notebook_daily_writing_password.babylon.Extra.ManageAppPreferences;
import com.talnodex.notebook_daily_writing_password.babylon.database.AppDatabase;

/**
 * Splash screen that opens the notes database and, after a short delay, sends the user to the lock
 * screen or the home screen.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Other screens read this static field directly, so it stays null until this onCreate has
     * built the database.
     */
    public static AppDatabase myAppDatabase;
    SharedPreferences prefs = null;

    /**
     * Splash delay in milliseconds.
     */
    private static int SPLASH_TIME_OUT = 1100;
    // Holds the delayed start of the next screen, so that it can be cancelled with the splash.
    private final Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CoreAppUtils.setLightStatusBar(getWindow().getDecorView().getRootView(), this);

        MobileAds.initialize(this, getString(R.string.ad_id));

        prefs = getSharedPreferences(
                getString(R.string.packageid), Context.MODE_PRIVATE);


        // The file name "notepadsdb" picks the stored data, so changing it opens a different,
        // empty database.
        myAppDatabase = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "notepadsdb").build();


        // After the delay: a first run goes to setup2, locked with biometrics goes to Fingerprint,
        // locked without goes to the PIN screen, and unlocked goes to homescreen. Each branch calls finish() so Back does not
        // return to the splash.
        splashHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (prefs.getBoolean("firstrun", true)) {
                    startActivity(new Intent(MainActivity.this, setup2.class));
                    finish();
                } else if (ManageAppPreferences.isApplicationLocked(MainActivity.this)) {
                    if (ManageAppPreferences.isBioEnabled(MainActivity.this)) {
                        Intent i = new Intent(MainActivity.this, Fingerprint.class);
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(MainActivity.this, PasswordProtectScreen.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    Intent i = new Intent(MainActivity.this, homescreen.class);
                    startActivity(i);
                    finish();
                }

            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onDestroy() {
        // Back or a rotation during the delay must not open the next screen from this splash.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
