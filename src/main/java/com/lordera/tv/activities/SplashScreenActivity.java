/*
 * Routes app start. On the first launch it shows the splash layout for 1.5 seconds and then opens
 * ChangeLanguageActivity; on later launches it goes straight to MainActivity. Either way the
 * splash finishes itself.
 */
package com.lordera.tv.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lordera.tv.R;

public class SplashScreenActivity extends AppCompatActivity {

    public static final String FIRST_RUN = "FIRST_RUN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkForFirstRun()) {
            setContentView(R.layout.activity_splash_screen);

            // The Handler is created on the main thread, so the runnable runs there after 1500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(SplashScreenActivity.this, ChangeLanguageActivity.class);
                    startActivity(i);
                    finish();
                }
            }, 1500);
        } else {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        }

    }

    /**
     * Reads FIRST_RUN with a default of true and writes false on the first call, so only the very
     * first call returns true; apply() saves asynchronously.
     */
    private boolean checkForFirstRun() {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        boolean firstRun = p.getBoolean(FIRST_RUN, true);

        if (!firstRun) {
            return false;
        } else {
            p.edit().putBoolean(FIRST_RUN, false).apply();
            return true;
        }
    }
}
