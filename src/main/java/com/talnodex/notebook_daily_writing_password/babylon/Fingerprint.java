package com.talnodex.notebook_daily_writing_password.babylon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.talnodex.notebook_daily_writing_password.babylon.Extra.CoreAppUtils;

/**
 * Lock screen for the app lock with fingerprint on: a recognised finger opens homescreen. Where
 * the fingerprint cannot be used (no sensor, none enrolled, an error) the PIN screen opens instead.
 */
public class Fingerprint extends AppCompatActivity {
    private CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        CoreAppUtils.setLightStatusBar(getWindow().getDecorView().getRootView(), this);

        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);
        if (!fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
            openPinScreen();
            return;
        }
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                // As the PIN screen does on the right PIN.
                startActivity(new Intent(Fingerprint.this, homescreen.class));
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                Toast.makeText(Fingerprint.this, getString(R.string.text_finger_not_recognised), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Cancelling on the way out reports an error too; only a live screen falls back.
                if (!isFinishing()) {
                    openPinScreen();
                }
            }
        }, null);
    }

    private void openPinScreen() {
        startActivity(new Intent(this, PasswordProtectScreen.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onDestroy();
    }
}
