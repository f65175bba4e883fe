/*
 * Fills seven text views from ACTION_BATTERY_CHANGED broadcasts for as long as the screen exists.
 * onCreate finds the views and then registers the receiver, and the system hands the receiver the
 * sticky broadcast first, so the screen fills without waiting for a change; onDestroy unregisters
 * it. onReceive converts the raw extras: the level becomes a percentage, and status, power source
 * and health go through the three static helpers, which turn codes into string resource ids for
 * TextView.setText(int).
 */
package com.telvavel.battery.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the battery's level, charging status, power source, health, temperature, voltage and
 * technology from each ACTION_BATTERY_CHANGED broadcast, the sticky one first.
 */
public class batteryinfo extends AppCompatActivity {
    /**
     * Assigned in onCreate before the receiver is registered, so onReceive never runs while they
     * are null.
     */
    private TextView levelTv, statusTv, pluggedTv, healthTv, temperatureTv, voltageTv, technologyTv;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // A missing level or a zero scale leaves the previous percentage in place instead of
            // dividing by zero; for example, level 37 of scale 50 gives 0.74 × 100, truncated to
            // 74%.
            if (level != -1 && scale > 0) {
                levelTv.setText((int) ((level / (float) scale) * 100) + "%");
            }
            // A missing status (-1) falls to the unknown text, and a missing plugged extra (0)
            // reads as not plugged.
            statusTv.setText(statusString(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)));
            pluggedTv.setText(pluggedString(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)));
            healthTv.setText(healthString(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)));
            // Tenths of a degree Celsius and millivolts, as on the home screen
            temperatureTv.setText(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f + "\u00B0C");
            voltageTv.setText(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + "mV");
            technologyTv.setText(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batteryinfo);
        levelTv = findViewById(R.id.info_level);
        statusTv = findViewById(R.id.info_status);
        pluggedTv = findViewById(R.id.info_plugged);
        healthTv = findViewById(R.id.info_health);
        temperatureTv = findViewById(R.id.info_temperature);
        voltageTv = findViewById(R.id.info_voltage);
        technologyTv = findViewById(R.id.info_technology);
        // registerReceiver also returns the sticky intent, which is ignored here because the
        // receiver gets it too.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it, the destroyed activity's receiver
        // would stay registered.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * Maps BatteryManager status codes to string ids; any other code, including the -1 default,
     * gives R.string.unknown.
     */
    static int statusString(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return R.string.battery_status_charging;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return R.string.battery_status_discharging;
            case BatteryManager.BATTERY_STATUS_FULL:
                return R.string.battery_status_full;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return R.string.battery_status_not_charging;
            default:
                return R.string.unknown;
        }
    }

    /**
     * Any value other than the three single sources, 0 included, reads as not plugged.
     */
    static int pluggedString(int plugged) {
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return R.string.plugged_ac;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return R.string.plugged_usb;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return R.string.plugged_wireless;
            default:
                return R.string.plugged_none;
        }
    }

    /**
     * Health codes outside the six listed, such as BATTERY_HEALTH_UNKNOWN or the 0 default, give
     * R.string.unknown.
     */
    static int healthString(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                return R.string.battery_health_cold;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return R.string.battery_health_dead;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return R.string.battery_health_good;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return R.string.battery_health_overheat;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return R.string.battery_health_over_voltage;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return R.string.battery_health_unspecified_failure;
            default:
                return R.string.unknown;
        }
    }
}
