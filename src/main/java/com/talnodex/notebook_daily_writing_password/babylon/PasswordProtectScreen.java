/*
 * Runs the PIN lock screen. Each digit button appends to the PASSWORD string, and every change
 * redraws four indicator dots. Once exactly four digits are held, the string is parsed to an int
 * and checked with ManageAppPreferences.isAuthenticated. A match opens homescreen and finishes
 * this screen. A miss empties PASSWORD, clears the dots and shows a toast, so entry starts over.
 * Because the check uses the parsed number, a typed "0042" is compared as 42.
 */
package com.talnodex.notebook_daily_writing_password.babylon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.notebook_daily_writing_password.babylon.Extra.ManageAppPreferences;

public class PasswordProtectScreen extends AppCompatActivity {
    /**
     * Digits typed so far, oldest first. It is reset to empty in onCreate and after each wrong
     * PIN.
     */
    public String PASSWORD;
    /**
     * Indicator dots: while n digits are held, the first n show the set drawable and the rest show
     * the unset one.
     */
    ImageView in1, in2, in3, in4;
    Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnC;
    TextView msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_protect_screen);
        PASSWORD = "";

        msg = findViewById(R.id.lblGreetingMessage);

        // Keeps the label's text from the layout and appends a comma and the stored full name.
        msg.setText(msg.getText() + ", " + ManageAppPreferences.getFullName(PasswordProtectScreen.this));

        in1 = findViewById(R.id.in1);
        in2 = findViewById(R.id.in2);
        in3 = findViewById(R.id.in3);
        in4 = findViewById(R.id.in4);

        // Must run after the four dots are looked up, because every keypad press ends up redrawing
        // them.
        handleInputClicks();


    }

    private void handleInputClicks() {
        // PASSWORD was set to empty just before, so this branch is not taken from onCreate and the
        // keypad listeners always get attached.
        if (PASSWORD.length() == 4) {
            // call check
            check_login_status();
        } else {
            // With zero digits held, the following check_login_status call does nothing, because
            // it only acts at length four.
            catch_clicks();
            // call check
            check_login_status();
        }
    }

    /**
     * Binds the ten digit buttons and the clear button. Each digit listener appends its own
     * character and then redraws through check_array_length, which in turn runs the PIN check.
     */
    private void catch_clicks() {
        btn0 = findViewById(R.id.button0);
        btn1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.button2);
        btn3 = findViewById(R.id.button3);
        btn4 = findViewById(R.id.button4);
        btn5 = findViewById(R.id.button5);
        btn6 = findViewById(R.id.button6);
        btn7 = findViewById(R.id.button7);
        btn8 = findViewById(R.id.button8);
        btn9 = findViewById(R.id.button9);
        btnC = findViewById(R.id.buttonC);


        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PASSWORD += "0";
                check_array_length();
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PASSWORD += "1";
                check_array_length();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PASSWORD += "2";
                check_array_length();
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PASSWORD += "3";
                check_array_length();
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PASSWORD += "4";
                check_array_length();
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PASSWORD += "5";
                check_array_length();
            }
        });

        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PASSWORD += "6";
                check_array_length();
            }
        });

        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PASSWORD += "7";
                check_array_length();
            }
        });

        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PASSWORD += "8";
                check_array_length();
            }
        });

        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PASSWORD += "9";
                check_array_length();
            }
        });

        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear removes the last digit, so "735" becomes "73" and the third dot goes back
                // to unset. On an empty PASSWORD it does nothing and nothing is redrawn.
                if (PASSWORD != null && PASSWORD.length() > 0) {
                    PASSWORD = PASSWORD.substring(0, PASSWORD.length() - 1);
                    check_array_length();
                }
            }
        });

    }

    /**
     * Fills the first n indicators for n typed digits, and clears all of them for any length above
     * four. Every branch then calls check_login_status, which acts only at exactly four digits.
     */
    private void check_array_length() {
        switch (PASSWORD.length()) {
            case 0:
                in1.setBackgroundResource(R.drawable.input_unset);
                in2.setBackgroundResource(R.drawable.input_unset);
                in3.setBackgroundResource(R.drawable.input_unset);
                in4.setBackgroundResource(R.drawable.input_unset);
                check_login_status();
                break;

            case 1:
                in1.setBackgroundResource(R.drawable.input_set);
                in2.setBackgroundResource(R.drawable.input_unset);
                in3.setBackgroundResource(R.drawable.input_unset);
                in4.setBackgroundResource(R.drawable.input_unset);
                check_login_status();
                break;

            case 2:
                in1.setBackgroundResource(R.drawable.input_set);
                in2.setBackgroundResource(R.drawable.input_set);
                in3.setBackgroundResource(R.drawable.input_unset);
                in4.setBackgroundResource(R.drawable.input_unset);
                check_login_status();
                break;

            case 3:
                in1.setBackgroundResource(R.drawable.input_set);
                in2.setBackgroundResource(R.drawable.input_set);
                in3.setBackgroundResource(R.drawable.input_set);
                in4.setBackgroundResource(R.drawable.input_unset);
                check_login_status();
                break;
            // The fourth digit first lights all four dots. check_login_status then either leaves
            // the screen or sets the dots back to unset.
            case 4:
                in1.setBackgroundResource(R.drawable.input_set);
                in2.setBackgroundResource(R.drawable.input_set);
                in3.setBackgroundResource(R.drawable.input_set);
                in4.setBackgroundResource(R.drawable.input_set);
                check_login_status();
                break;
            default:
                in1.setBackgroundResource(R.drawable.input_unset);
                in2.setBackgroundResource(R.drawable.input_unset);
                in3.setBackgroundResource(R.drawable.input_unset);
                in4.setBackgroundResource(R.drawable.input_unset);
                check_login_status();
                break;
        }

    }

    /**
     * Does nothing below four digits. At four, the parse cannot meet a non-digit, because only the
     * keypad listeners write '0' to '9' into PASSWORD.
     */
    private void check_login_status() {
        if (PASSWORD.length() == 4) {
            if (ManageAppPreferences.isAuthenticated(PasswordProtectScreen.this, Integer.parseInt(PASSWORD))) {
                // Calling finish() after starting homescreen keeps Back from returning to the lock
                // screen.
                startActivity(new Intent(this, homescreen.class));
                finish();
            } else {
                // On a wrong PIN, the string and the dots are cleared here directly, since
                // check_array_length has just drawn all four as set.
                PASSWORD = "";
                in1.setBackgroundResource(R.drawable.input_unset);
                in2.setBackgroundResource(R.drawable.input_unset);
                in3.setBackgroundResource(R.drawable.input_unset);
                in4.setBackgroundResource(R.drawable.input_unset);
                Toast.makeText(this, getString(R.string.text_wrong_pin), Toast.LENGTH_LONG).show();
            }

        }

    }
}
