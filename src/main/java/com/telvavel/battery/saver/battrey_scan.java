package com.telvavel.battery.saver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The first optimize run's scan: after a short scanning screen it records the time under
 * MainActivity.optimizerdate, which MainActivity reads, and opens displaytask.
 */
public class battrey_scan extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battrey_scan);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            getSharedPreferences(MainActivity.SHARED_PREFS, MODE_PRIVATE).edit()
                    .putLong(MainActivity.optimizerdate, System.currentTimeMillis()).apply();
            startActivity(new Intent(battrey_scan.this, displaytask.class));
            finish();
        }, 2000);
    }
}
