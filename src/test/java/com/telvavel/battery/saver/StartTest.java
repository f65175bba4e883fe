/*
 * Checks app start and the app's own battery receivers. Each test begins once the app object
 * exists. It then opens the launch activity or sends power and battery broadcasts, and reads which
 * activities are started in reply. A full battery on a charger opens the alarm only while the
 * switch4 preference is on.
 */
package com.telvavel.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import androidx.work.WorkInfo;

import org.junit.Test;

/** The start (app.onCreate, then the launch intent) and the app's own battery receivers. */
public class StartTest extends AppTest {

    /** README's start command: the app is created, then the package's launch activity opens. */
    @Test
    public void launchIntentOpensHomeWithBatterySectionAndButtons() throws Exception {
        // The launch intent is resolved from the package manager rather than named, so the test
        // follows whichever activity is declared as the launcher.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = launch(type, launch);

        assertTrue(home instanceof MainActivity);
        for (int id : new int[]{R.id.imageView2, R.id.levelsatut, R.id.healthstatut, R.id.techstatut, R.id.tempstatut, R.id.voltstatut}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        for (int button : new int[]{R.string.optimize, R.string.ram_booster, R.string.cpu_cooler, R.string.battery_saver,
                R.string.battery_info, R.string.settings}) {
            assertTrue(button(home, button).isShown());
        }
        System.out.println("Started " + home.getClass().getName() + " from the launch intent " + launch);
    }

    @Test
    public void startCreatesChannelAndRunsWorker() throws Exception {
        // The channel with id app.CHANNEL must exist right after start, and the worker enqueued at
        // start must end SUCCEEDED.
        assertNotNull(app().getSystemService(NotificationManager.class).getNotificationChannel(app.CHANNEL));
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork());
    }

    @Test
    public void powerConnectedBringsLaunchActivityToFront() {
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver
        // rather than from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void fullChargeOnChargerOpensAlarm() {
        app().sendBroadcast(battery(100, 100, BatteryManager.BATTERY_PLUGGED_AC));
        idle();
        assertEquals(batteryalarm.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noAlarmBelowFullOrUnpluggedOrSwitchedOff() {
        // 99 of 100 is below full, and 100 of 100 with plugged 0 is off the charger.
        app().sendBroadcast(battery(99, 100, BatteryManager.BATTERY_PLUGGED_AC));
        app().sendBroadcast(battery(100, 100, 0));
        // 200 of 200 on USB is full, but switch4 is off, so no alarm may start.
        prefs().edit().putBoolean("switch4", false).commit();
        app().sendBroadcast(battery(200, 200, BatteryManager.BATTERY_PLUGGED_USB));
        idle();
        assertNull(nextStarted());
    }
}
