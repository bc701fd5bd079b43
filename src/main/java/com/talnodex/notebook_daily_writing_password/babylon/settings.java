/*
 * Builds the preference screen and handles its security entries: setting a four-digit PIN,
 * clearing note passwords, and enabling the security and biometric entries according to whether a
 * PIN is stored. onCreatePreferences inflates the preference tree and starts loading an
 * interstitial ad. onCreate then finds the entries by key and wires their click listeners. Setting
 * a PIN enables the clear, security and biometric entries. Clearing removes note passwords on a
 * worker thread, resets the PIN to NO_PIN, disables those entries and writes sec_enabled as false.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talnodex.notebook_daily_writing_password.babylon.Extra.ManageAppPreferences;

public class settings extends PreferenceFragmentCompat {
    public InterstitialAd mInterstitialAd;

    /**
     * Empty public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public settings() {
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        getActivity().setTitle("Settings");
        setPreferencesFromResource(R.xml.preferences, rootKey);

        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.ad_interst));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // super.onCreate builds the preference tree through onCreatePreferences, so the
        // findPreference lookups below find their entries.
        super.onCreate(savedInstanceState);

        // These keys must match the preferences XML; both dialogs and the startup check toggle
        // these three entries together.
        final Preference btnClearPass = findPreference("clear_pass");
        final Preference btnSwitch = findPreference("sec_enabled");
        final Preference btnBio = findPreference("bio_enabled");


        final Preference btnChangePass = findPreference("sec_pass");
        Preference.OnPreferenceClickListener changePassword = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {

                final EditText editText = new EditText(getActivity());
                // Numeric password input, so only digits can be typed and they are shown masked.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                // LengthFilter caps input at 4 characters and the check below rejects fewer, so
                // only exactly four digits are ever saved.
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.pref_sec_pin))
                        .setView(editText)
                        .setMessage(getString(R.string.text_enter_password))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String pinString = editText.getText().toString();
                                // Fewer than four digits shows the prompt again as a toast and
                                // stores nothing; the dialog still closes.
                                if (pinString.length() < 4){
                                    Toast.makeText(getActivity(), getString(R.string.text_enter_password),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    // Integer.valueOf drops leading zeros, so "0123" is stored as
                                    // 123; the PIN screen and note locks compare it the same way.
                                    int pin = Integer.valueOf(pinString);
                                    ManageAppPreferences.setPin(getActivity(), pin);
                                    Toast.makeText(getActivity(), getString(R.string.text_pass_set), Toast.LENGTH_SHORT).show();
                                    btnClearPass.setEnabled(true);
                                    btnClearPass.setVisible(true);
                                    btnSwitch.setEnabled(true);
                                    btnBio.setEnabled(true);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) { }
                        });
                dialog.show();
                // Returning true marks the click as handled.
                return true;
            }
        };
        btnChangePass.setOnPreferenceClickListener(changePassword);

        // Initial state when the screen opens: with a PIN stored, all three dependent entries are
        // usable.
        if (ManageAppPreferences.isPasswordRequired(getActivity())) {
            btnClearPass.setEnabled(true);
            btnClearPass.setVisible(true);
            btnSwitch.setEnabled(true);
            btnBio.setEnabled(true);
        } else {
            // btnSwitch is not touched here; the check at the end of onCreate disables it.
            btnClearPass.setVisible(false);
            btnClearPass.setEnabled(false);
            btnBio.setEnabled(false);
        }

        btnClearPass.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Clear Passwords")
                        .setMessage("All passwords from protected notes will be deleted. Are you sure?")

                        .setPositiveButton("Clear Passwords", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes passwords from notes off the UI thread; join makes the
                                // PIN reset and entry updates below wait until it finishes.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.myAppDatabase.noteDao().removePasswords();
                                    }
                                });

                                thread.start();
                                try {
                                    thread.join();
                                    // With no PIN set, a reopened screen also disables btnSwitch.
                                    ManageAppPreferences.setPin(getActivity(), ManageAppPreferences.NO_PIN);
                                    btnClearPass.setVisible(false);
                                    btnClearPass.setEnabled(false);
                                    btnSwitch.setEnabled(false);
                                    btnBio.setEnabled(false);

                                    // Sets the stored sec_enabled value to false in the default
                                    // shared preferences; commit writes it before returning.
                                    SharedPreferences.Editor edt = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                                    edt.putBoolean("sec_enabled", false);
                                    edt.commit();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        });

                builder.create().show();

                return true;
            }
        });
        // The switch stays enabled only when a PIN is set, whatever digits it has (1234 or 0123).
        if(!ManageAppPreferences.isPasswordRequired(getContext())) {
            btnSwitch.setEnabled(false);
        }
    }
}
