/*
 * Drives the app's screens under Robolectric and checks what each one shows and starts. Each test
 * first sets system state, either through shadows of the location, Wi-Fi, Bluetooth and activity
 * managers or through battery broadcasts. It then launches a screen, lets queued work run, and
 * reads views, started intents, toasts and saved preferences. The launch, text, nextStarted, prefs
 * and battery helpers come from the AppTest base, and started intents are read in the order the
 * screen started them.
 */
package com.telvavel.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/** displaytask, process, setting, batteryalarm, batteryinfo and battrey_scan. */
public class ScreensTest extends AppTest {

    /**
     * Sets GPS, Wi-Fi and Bluetooth to the given states as the system reports them, so call it
     * before a screen is set up or resumed.
     */
    private static void radios(boolean gps, boolean wifi, boolean bluetooth) {
        shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        app().getSystemService(WifiManager.class).setWifiEnabled(wifi);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth);
    }

    /**
     * For an enabled radio the row must show the desable label and its image must have no
     * background. For a disabled radio the button text must be empty and the image must show the
     * cheked drawable. The drawable is inspected only when it is not null, so shadowOf never gets
     * a missing background.
     */
    private static void assertRow(Activity screen, int status, int statusText, int button, int image, boolean enabled) {
        assertEquals(screen.getString(statusText), text(screen, status));
        assertEquals(enabled ? screen.getString(R.string.desable) : "", text(screen, button));
        android.graphics.drawable.Drawable check = screen.findViewById(image).getBackground();
        assertEquals(enabled, check == null);
        if (!enabled) {
            assertEquals(R.drawable.cheked, shadowOf(check).getCreatedFromResId());
        }
    }

    @Test
    public void displaytaskShowsRadiosAsTheSystemReports() {
        // GPS on, Wi-Fi off and Bluetooth on before setup, so the first bind sees a mix of both
        // row states.
        radios(true, false, true);
        ActivityController<displaytask> controller = Robolectric.buildActivity(displaytask.class).setup();
        displaytask screen = controller.get();
        assertEquals("Done", text(screen, R.id.resultstatutitle));
        assertEquals(screen.getString(R.string.battery_saved), text(screen, R.id.resulttitle));
        assertRow(screen, R.id.gpstatus, R.string.gps_enable, R.id.disablegps, R.id.gpsimage, true);
        assertRow(screen, R.id.wifitatus, R.string.wifi_disable, R.id.disablewifi, R.id.wifiimage, false);
        assertRow(screen, R.id.bleutoothstatus, R.string.bleutooth_enable, R.id.disablebluetooth, R.id.bleutoothimage, true);

        // Every radio is flipped and the screen is then paused and resumed, which shows that the
        // rows are read again on resume and not only at creation.
        radios(false, true, false);
        controller.pause().resume();
        assertRow(screen, R.id.gpstatus, R.string.gps_disable, R.id.disablegps, R.id.gpsimage, false);
        assertRow(screen, R.id.wifitatus, R.string.wifi_enable, R.id.disablewifi, R.id.wifiimage, true);
        assertRow(screen, R.id.bleutoothstatus, R.string.bluetooth_disable, R.id.disablebluetooth, R.id.bleutoothimage, false);
    }

    @Test
    public void displaytaskRowsOpenSettingsAndBackGoesHome() {
        displaytask screen = launch(displaytask.class);
        // rows and actions line up by index: a click on rows[i] must start an intent with
        // actions[i], and the clicks run in this order because nextStarted hands back intents one
        // at a time.
        int[] rows = {R.id.gpsclick, R.id.wificlick, R.id.bluetoothclick};
        String[] actions = {Settings.ACTION_LOCATION_SOURCE_SETTINGS, Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            assertEquals(actions[i], nextStarted().getAction());
        }
        // Back does more than finish: it also starts MainActivity, which is read only after the
        // three settings intents have been taken.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Each battery broadcast starts a thread; all of them end once the screen is destroyed. */
    @Test
    public void displaytaskThreadsEndWithTheScreen() throws Exception {
        ActivityController<displaytask> controller = Robolectric.buildActivity(displaytask.class).setup();
        // Threads that are alive before the broadcast are removed below, so only threads started
        // by it remain.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        app().sendBroadcast(battery(50, 100, 0));
        idle();
        List<Thread> started = new ArrayList<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        // Keeps only threads whose class name begins with displaytask's name, such as its nested
        // Thread subclasses, so library threads are not counted.
        started.removeIf(thread -> !thread.getClass().getName().startsWith(displaytask.class.getName()));
        assertEquals(1, started.size());
        controller.pause().stop().destroy();
        // Waits at most three seconds for the thread to end after destroy; isAlive then shows
        // whether destroy stopped it.
        started.get(0).join(3000);
        assertFalse(started.get(0).isAlive());
    }

    private static ActivityManager.RunningAppProcessInfo process(String name) {
        // Every fake process gets pid 1 and is also installed as a package of the same name.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, 1, new String[]{name});
        install(name, name, false, 0);
        return info;
    }

    @Test
    public void processKillsOthersAndListsEveryProcess() throws Exception {
        // Two other processes come first, then the app's own process under pid 2, and the view
        // must list them in this same order.
        shadowOf(app().getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
                process("com.example.notes"), process("com.example.mail"),
                new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 2, new String[]{app().getPackageName()})));
        process screen = launch(process.class);
        // Waits on the real clock rather than the looper, so work done off the main thread has
        // time to finish.
        waitReal(300);
        assertEquals("com.example.notes\ncom.example.mail\ncom.telvavel.battery.saver\n", text(screen, R.id.processview));
        // The shadow keeps the package from the last killBackgroundProcesses call.
        // com.example.mail is the last of the other processes, so no kill of the app's own package
        // followed it.
        assertEquals("com.example.mail", shadowOf(app().getSystemService(ActivityManager.class)).getBackgroundPackage());
        assertTrue(ShadowToast.showedToast("Killed : 0 processes"));
    }

    @Test
    public void settingShowsSavesSwitchesAndAlarmSwitchStopsAlarm() {
        MainActivity home = launch(MainActivity.class);
        button(home, R.string.settings).performClick();
        setting screen = launch(setting.class, nextStarted());
        // ids, defaults and the preference keys switch1 to switch5 line up by index. For example,
        // at i = 3 switch4 starts checked, and one click stores false.
        int[] ids = {R.id.switch1, R.id.switch2, R.id.switch3, R.id.switch4, R.id.switch5};
        boolean[] defaults = {true, false, true, true, true};
        for (int i = 0; i < ids.length; i++) {
            Switch sw = screen.findViewById(ids[i]);
            assertEquals(defaults[i], sw.isChecked());
            sw.performClick();
            assertEquals(!defaults[i], prefs().getBoolean("switch" + (i + 1), defaults[i]));
        }
        
        // A full charge on AC would normally open the alarm, but switch4 was turned off in the
        // loop above, so nothing may start.
        app().sendBroadcast(battery(100, 100, BatteryManager.BATTERY_PLUGGED_AC));
        idle();
        assertNull(nextStarted());
    }

    @Test
    public void batteryalarmSoundsUntilTheButtonIsTapped() {
        batteryalarm silent = launch(batteryalarm.class);
        // Launched before any alarm volume or media info is set, so no ringtone is created; the
        // stop button must still finish the screen.
        assertNull(silent.ringtone);
        button(silent, R.string.stop_alarm).performClick();
        assertTrue(silent.isFinishing());

        // Gives every data source empty media info so the shadow player can prepare, and raises
        // the alarm stream to 5, after which a ringtone is expected to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        app().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        batteryalarm screen = launch(batteryalarm.class);
        assertTrue(screen.ringtone.isPlaying());
        button(screen, R.string.stop_alarm).performClick();
        assertFalse(screen.ringtone.isPlaying());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void batteryinfoShowsTheBatteryBroadcast() {
        MainActivity home = launch(MainActivity.class);
        button(home, R.string.battery_info).performClick();
        batteryinfo screen = launch(batteryinfo.class, nextStarted());
        // Level 37 on a scale of 50 gives 37 * 100 / 50 = 74%, and a temperature of 312 tenths of
        // a degree gives 31.2°C.
        app().sendBroadcast(battery(37, 50, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        idle();
        String[] shown = {"74%", "Charging", "USB", "Good", "31.2\u00B0C", "4200mV", "Li-ion"};
        int[] ids = {R.id.info_level, R.id.info_status, R.id.info_plugged, R.id.info_health, R.id.info_temperature,
                R.id.info_voltage, R.id.info_technology};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(screen, ids[i]));
        }
    }

    @Test
    public void battreyScanSavesTimeAndOpensDisplaytask() {
        battrey_scan screen = launch(battrey_scan.class);
        // Advances the looper clock by two seconds so that posted work due in that time runs.
        idleFor(2000);
        // optimizerdate must hold a wall-clock time from the last ten seconds, not the default of
        // 0.
        assertTrue(System.currentTimeMillis() - prefs().getLong(MainActivity.optimizerdate, 0) < 10000);
        assertEquals(displaytask.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
