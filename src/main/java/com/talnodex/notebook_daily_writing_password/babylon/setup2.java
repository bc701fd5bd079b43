/*
 * Collects the user's first name and surname during setup, saves them, marks the first run as
 * done, and opens the home screen. The names go to the default shared preferences, while the
 * firstrun flag goes to a separate private file named by the packageid string.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talnodex.notebook_daily_writing_password.babylon.Extra.CoreAppUtils;

public class setup2 extends AppCompatActivity {
    SharedPreferences prefs = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup2);

        CoreAppUtils.setLightStatusBar(getWindow().getDecorView().getRootView(), this);

        // This is a different preferences file from the default one that holds the names below.
        prefs = getSharedPreferences(getString(R.string.packageid), MODE_PRIVATE);

        final EditText uName = findViewById(R.id.txtName);
        final EditText uSurName = findViewById(R.id.txtSurname);

        Button btnMainFinish = findViewById(R.id.btnFinish);
        btnMainFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor edt = PreferenceManager.getDefaultSharedPreferences(setup2.this).edit();
                // Saved exactly as typed, even when the field is empty.
                edt.putString("user_first", uName.getText().toString());
                edt.putString("user_last", uSurName.getText().toString());
                edt.commit();

                // Setting firstrun to false records that setup is complete.
                prefs.edit().putBoolean("firstrun", false).commit();

                Intent intent = new Intent(setup2.this, homescreen.class);
                startActivity(intent);

                // finish removes this screen from the back stack, so pressing Back on the home
                // screen does not return here.
                finish();
            }
        });


    }
}
