/*
 * Follows where the launch activity sends the user depending on stored state: first-run setup,
 * lock screen, fingerprint screen or home. AppRun.user sets the PIN and two switches before a
 * launch, and AppRun.next asserts which activity was started.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.notebook_daily_writing_password.babylon.Extra.ManageAppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The splash's routes and the first-run setup. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstRunSetsUpTheNameThenGoesHome() {
        Activity splash = AppRun.launch();
        assertNotNull(MainActivity.myAppDatabase);
        // The launch screen opens the database and finishes itself after routing.
        assertTrue(splash.isFinishing());
        // With no name stored yet, the first launch goes to the setup screen.
        setup2 setup = AppRun.next(splash, setup2.class);

        ((EditText) setup.findViewById(R.id.txtName)).setText("Grace");
        ((EditText) setup.findViewById(R.id.txtSurname)).setText("Hopper");
        ((Button) setup.findViewById(R.id.btnFinish)).performClick();

        assertTrue(setup.isFinishing());
        AppRun.next(setup, homescreen.class);
        // Name and surname are stored joined by one space.
        assertEquals("Grace Hopper", ManageAppPreferences.getFullName(setup));
        // The next start skips the setup.
        AppRun.next(AppRun.launch(), homescreen.class);
    }

    @Test
    public void lockedAppOpensTheLockScreenThatItsSwitchesName() {
        // The second switch on routes the launch to the PIN lock screen, whose greeting must end
        // with a comma and the user's full name.
        AppRun.user(1234, true, false);
        PasswordProtectScreen pin = AppRun.next(AppRun.launch(), PasswordProtectScreen.class);
        String greeting = ((TextView) pin.findViewById(R.id.lblGreetingMessage)).getText().toString();
        assertTrue(greeting, greeting.endsWith(", Ada Lovelace"));

        // With the third switch also on, the launch goes to the fingerprint screen instead.
        AppRun.user(1234, true, true);
        AppRun.next(AppRun.launch(), Fingerprint.class);
    }

    @Test
    public void unlockedAppGoesHome() {
        AppRun.home();
    }
}
