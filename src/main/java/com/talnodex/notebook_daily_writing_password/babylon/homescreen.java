/*
 * Hosts the bottom navigation: each tab swaps a new fragment into main_frame, the browse tab first
 * shows an interstitial ad if one has loaded, and the settings tab asks for a 4-digit PIN when a
 * password is set. Back presses go through ratingCode, which may show a rating dialog once per day
 * of the year, and then doExitApp, which closes the activity only on a second press within two
 * seconds.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talnodex.notebook_daily_writing_password.babylon.Extra.CoreAppUtils;
import com.talnodex.notebook_daily_writing_password.babylon.Extra.ManageAppPreferences;

import java.util.Calendar;

public class homescreen extends AppCompatActivity {
    private BottomNavigationView main_nav;
    private FrameLayout main_frame;
    /**
     * Loaded once in onCreate; browse shows it only if isLoaded() is true, and the browse tab
     * opens either way.
     */
    public InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen);
        CoreAppUtils.setLightStatusBar(getWindow().getDecorView().getRootView(), this);
        // On first creation the container is empty, so the dashboard is added rather than
        // replaced. A recreated screen gets its last tab back from the saved state.
        if (savedInstanceState == null) {
            setFragment(new dashboardFragment(), true);
        }

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_interst_sections));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        main_frame = findViewById(R.id.main_frame);
        main_nav = findViewById(R.id.main_nav);
        main_nav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true tells the bar to mark the tapped item as selected; an unknown id
                // returns false.
                switch (item.getItemId()){
                    case R.id.nav_home:
                        setFragment(new dashboardFragment(),false);
                        return true;
                    case R.id.nav_notes:
                        setFragment(new notesFragment(),false);
                        return true;
                    case R.id.nav_browse:
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        setFragment(new browse(),false);
                        return true;
                    case R.id.nav_settings:
                        // For settings, true is returned right away, so the tab is marked before
                        // the PIN is checked; a wrong or cancelled PIN leaves the current fragment
                        // in the frame.
                        if(ManageAppPreferences.isPasswordRequired(homescreen.this)){
                            // Set an EditText view to get user input
                            final EditText input = new EditText(homescreen.this);
                            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                            // The LengthFilter stops input after 4 characters, and the input type
                            // brings up a numeric keypad with masked digits.
                            input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4)  });
                            AlertDialog.Builder builder = new AlertDialog.Builder(homescreen.this);
                            builder.setTitle(getString(R.string.text_enter_password_msg))
                                    .setView(input)
                                    .setMessage(getString(R.string.text_note_locket))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            String new_password = input.getText().toString();
                                            boolean is_authenticated;
                                            try {
                                                // The PIN is passed as an int, so leading zeros drop
                                                // out: typing 0042 passes 42.
                                                is_authenticated = ManageAppPreferences.isAuthenticated(homescreen.this, Integer.parseInt(new_password));
                                            } catch (NumberFormatException e) {
                                                // an empty pin counts as a wrong pin
                                                is_authenticated = false;
                                            }
                                            if(is_authenticated){
                                                setFragment(new settings(),false);
                                            }else{
                                                Toast.makeText(homescreen.this, getString(R.string.text_wrong_pin), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }else{
                            setFragment(new settings(),false);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
    /**
     * add is used only for the first fragment; replace removes whatever is in main_frame. No back
     * stack entry is added, and onBackPressed does not pop fragments, so Back never returns to an
     * earlier tab.
     */
    public void setFragment(Fragment fragment,boolean is_on_create){
        if(is_on_create)
        {
            FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
            fr.add(R.id.main_frame,fragment);
            fr.commit();
        }else
        {
            FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
            fr.replace(R.id.main_frame,fragment);
            fr.commit();
        }
    }
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // Both run on every press, so the rating dialog can appear on the same press that shows
        // the exit toast or finishes the activity.
        ratingCode();
        doExitApp();
    }
    private void ratingCode()
    {
        // The "weekOfYear" key stores the day of year, 1 to 366, so the default 0 never matches
        // and the first back press shows the dialog. After that it shows at most once per day
        // number: a saved 45 blocks it until the day of year is no longer 45.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        SharedPreferences preferences = getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        int savedDay = preferences.getInt("weekOfYear", 0);
        if(savedDay != currentDay)
        {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("weekOfYear", currentDay);
                // commit writes synchronously, so the day is saved before the dialog shows.
                editor.commit();
                new RatingDialog.Builder(this)
                        .threshold(5)
                        .negativeButtonText("Never")
                        .playstoreUrl("market://details?id=" + getPackageName())
                        .session(1)
                        .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                            @Override
                            public void onFormSubmitted(String feedback) {}
                        }).build().show();
            }
    }
    public void doExitApp() {
        // Example: a press at t shows the toast and stores t; a press at t+1500 ms finishes, while
        // one at t+2500 ms shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, R.string.press_again_exit_app, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
