/*
 * Covers the two lock screens a launch can lead to and the PIN settings. AppRun.user stores a PIN
 * and two switches, which these tests use as password required and fingerprint on, and AppRun.next
 * then checks which screen the launch opened. type taps keypad buttons by id in order;
 * clickPreference taps a setting on the tab in main_frame and returns the dialog it opened, and
 * answer types into that dialog and confirms it. Robolectric's ShadowFingerprintManager lets a
 * test choose when a finger fails or matches.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.widget.EditText;

import com.talnodex.notebook_daily_writing_password.babylon.Extra.ManageAppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PIN and fingerprint lock screens and the settings behind the PIN. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    private static void type(PasswordProtectScreen screen, int... keys) {
        for (int key : keys) {
            screen.findViewById(key).performClick();
        }
    }

    @Test
    public void pinScreenOpensHomeOnlyForTheRightPin() {
        AppRun.user(2580, true, false);
        PasswordProtectScreen screen = AppRun.next(AppRun.launch(), PasswordProtectScreen.class);

        // Four digits start the check: 2581 is wrong, so the toast shows, the typed PIN clears and
        // the screen stays.
        type(screen, R.id.button2, R.id.button5, R.id.button8, R.id.button1);
        assertEquals(AppRun.context().getString(R.string.text_wrong_pin), ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.PASSWORD);
        assertFalse(screen.isFinishing());

        // buttonC drops the last digit: 2, 5 and 9 give 259, C leaves 25, and 8 makes 258.
        type(screen, R.id.button2, R.id.button5, R.id.button9, R.id.buttonC, R.id.button8);
        assertEquals("258", screen.PASSWORD);
        // The fourth digit makes 2580, the stored PIN, so the screen closes and opens home.
        type(screen, R.id.button0);
        assertTrue(screen.isFinishing());
        AppRun.next(screen, homescreen.class);
    }

    @Test
    public void fingerprintOpensHomeForARecognisedFinger() {
        AppRun.user(2580, true, true);
        // The test sets the fingerprint feature and a detected sensor with one enrolled finger;
        // the next test shows that without them the screen goes straight to the PIN screen.
        shadowOf(AppRun.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(AppRun.context().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        Fingerprint screen = AppRun.next(AppRun.launch(), Fingerprint.class);

        sensor.authenticationFails();
        // Idling lets the main looper run before the toast and the finishing state are read.
        AppRun.idle(0);
        assertEquals(AppRun.context().getString(R.string.text_finger_not_recognised), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        sensor.authenticationSucceeds();
        AppRun.idle(0);
        assertTrue(screen.isFinishing());
        AppRun.next(screen, homescreen.class);
    }

    @Test
    public void fingerprintFallsBackToThePinWithoutASensor() {
        AppRun.user(2580, true, true);
        Fingerprint screen = AppRun.next(AppRun.launch(), Fingerprint.class);
        // No fingerprint feature is set in this test, so the screen finishes at once and hands
        // over to the PIN screen.
        assertTrue(screen.isFinishing());
        AppRun.next(screen, PasswordProtectScreen.class);
    }

    private static AlertDialog clickPreference(homescreen home, String key) {
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) home.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        // The settings tab in main_frame is a PreferenceFragmentCompat, so a setting is tapped by
        // its key.
        settings.findPreference(key).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(AlertDialog dialog, String text) {
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
    }

    @Test
    public void settingsSetAndClearThePinBehindThePin() {
        homescreen home = AppRun.home();
        BottomNavigationView nav = home.findViewById(R.id.main_nav);
        nav.setSelectedItemId(R.id.nav_settings);
        AppRun.idle(0);
        // No PIN is set yet, so the Settings tab opens without asking for one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        answer(clickPreference(home, "sec_pass"), "123");
        // A three-digit PIN is refused with a prompt to enter a password, and no PIN becomes
        // required.
        assertEquals(AppRun.context().getString(R.string.text_enter_password), ShadowToast.getTextOfLatestToast());
        assertFalse(ManageAppPreferences.isPasswordRequired(home));
        answer(clickPreference(home, "sec_pass"), "4321");
        assertEquals(4321, ManageAppPreferences.getPin(home));

        // With a PIN, the tab asks for it first.
        nav.setSelectedItemId(R.id.nav_home);
        AppRun.idle(0);
        nav.setSelectedItemId(R.id.nav_settings);
        answer(ShadowAlertDialog.getLatestAlertDialog(), "1111");
        assertEquals(AppRun.context().getString(R.string.text_wrong_pin), ShadowToast.getTextOfLatestToast());
        // A wrong PIN keeps the Home tab in place instead of showing Settings.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof dashboardFragment);
        nav.setSelectedItemId(R.id.nav_settings);
        answer(ShadowAlertDialog.getLatestAlertDialog(), "4321");

        AppRun.note("diary", "", -1, 0, 1, 1);
        // Writes the lock switch straight to the default preferences, with commit so the value is
        // stored before clear_pass runs.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("sec_enabled", true).commit();
        clickPreference(home, "clear_pass").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
        assertFalse(ManageAppPreferences.isPasswordRequired(home));
        assertFalse(ManageAppPreferences.isApplicationLocked(home));
        // Clearing the PIN also turns off the lock, and the locked diary note no longer counts as
        // secured.
        assertEquals(0, (int) AppRun.db(MainActivity.myAppDatabase.noteDao()::CountSecuredNotes));
    }

    @Test
    public void aPinWithALeadingZeroKeepsTheLockSwitchEnabled() {
        homescreen home = AppRun.home();
        AppRun.tab(home, R.id.nav_settings);
        // 0123 is four typed digits, so it is accepted as a PIN.
        answer(clickPreference(home, "sec_pass"), "0123");
        assertEquals(home.getString(R.string.text_pass_set), ShadowToast.getTextOfLatestToast());

        AppRun.tab(home, R.id.nav_home);
        AppRun.tab(home, R.id.nav_settings);
        answer(ShadowAlertDialog.getLatestAlertDialog(), "0123");
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) home.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        // getPin returns an int, and as ints 0123 and 123 are the same number; the switch must
        // still be enabled after such a PIN.
        assertTrue(settings.findPreference("sec_enabled").isEnabled());
    }
}
