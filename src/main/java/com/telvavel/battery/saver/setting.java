package com.telvavel.battery.saver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The five switches kept in "sharedPrefs", read by yourservice and app. Each change is saved at
 * once; the defaults are the ones that yourservice.loadData uses.
 */
public class setting extends AppCompatActivity {
    private static final String[] KEYS = {"switch1", "switch2", "switch3", "switch4", "switch5"};
    private static final boolean[] DEFAULTS = {true, false, true, true, true};
    private static final int[] IDS = {R.id.switch1, R.id.switch2, R.id.switch3, R.id.switch4, R.id.switch5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        final SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.SHARED_PREFS, MODE_PRIVATE);
        for (int i = 0; i < KEYS.length; i++) {
            final String key = KEYS[i];
            Switch sw = findViewById(IDS[i]);
            sw.setChecked(sharedPreferences.getBoolean(key, DEFAULTS[i]));
            sw.setOnCheckedChangeListener((button, checked) ->
                    sharedPreferences.edit().putBoolean(key, checked).apply());
        }
    }
}
