/*
 * Robolectric tests of the home screen, each launching MainActivity fresh and driving it through
 * broadcasts, menu items, buttons and stored run times, then checking texts, drawables or the next
 * started intent. Battery broadcasts are sent to the app and are delivered only when the main
 * looper idles. The rating card and missing-mail-app checks reuse AppTest's shared assertions, and
 * the optimize tests depend on the write-settings app-op and on the stored optimizer time.
 */
package com.telvavel.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** The home screen, MainActivity. */
public class HomeTest extends AppTest {

    /**
     * Level 37 of scale 50, not plugged, 312 tenths of a degree and 4200 mV: the screen should
     * show 74%, 31.2°C and 4200mV.
     */
    private static Intent statusBroadcast(int health) {
        return battery(37, 50, 0)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200);
    }

    @Test
    public void batteryBroadcastShowsStatus() {
        MainActivity home = launch(MainActivity.class);
        app().sendBroadcast(statusBroadcast(BatteryManager.BATTERY_HEALTH_GOOD));
        // Delivery is queued on the main looper; without idling, the texts would still hold their
        // launch state.
        idle();

        assertEquals("74%", text(home, R.id.levelsatut));
        assertEquals(home.getString(R.string.battery_health_good), text(home, R.id.healthstatut));
        assertEquals("Li-ion", text(home, R.id.techstatut));
        assertEquals("31.2\u00B0C", text(home, R.id.tempstatut));
        assertEquals("4200mV", text(home, R.id.voltstatut));
        // At 74% the battery image's background is expected to come from the battery5 drawable.
        assertEquals(R.drawable.battery5, shadowOf(home.findViewById(R.id.imageView2).getBackground()).getCreatedFromResId());
    }

    @Test
    public void chargingAnimatesAndUnknownHealthKeepsText() {
        MainActivity home = launch(MainActivity.class);
        app().sendBroadcast(statusBroadcast(BatteryManager.BATTERY_HEALTH_OVERHEAT));
        // Both broadcasts are queued before one idle, so they arrive in order; the second carries
        // charging status with unknown health.
        app().sendBroadcast(statusBroadcast(BatteryManager.BATTERY_HEALTH_UNKNOWN)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();

        // Unknown health leaves the overheat text from the first broadcast in place.
        assertEquals(home.getString(R.string.battery_health_overheat), text(home, R.id.healthstatut));
        AnimationDrawable animation = (AnimationDrawable) home.findViewById(R.id.imageView2).getBackground();
        // While charging, the battery image's background is an animation that has been started.
        assertTrue(animation.isRunning());
    }

    @Test
    public void menuOpensStoreMailDeveloperAndPrivacyPages() {
        MainActivity home = launch(MainActivity.class);
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        // Items and expected data URIs pair by index: rate, contact, more apps, privacy.
        int[] items = {R.id.rateus_menu, R.id.contact_menu, R.id.moreapps_menu, R.id.privacy_menu};
        String[] pages = {"market://details?id=com.telvavel.battery.saver", "mailto:support@mail.example",
                "market://developer?id=Example+Studio", "https://privacy.example/home"};
        for (int i = 0; i < items.length; i++) {
            home.onOptionsItemSelected(menu.findItem(items[i]));
            assertEquals(pages[i], nextStarted().getDataString());
        }
    }

    @Test
    public void starsOpenStoreOrMailAndCloseHidesCard() throws Exception {
        assertRatingCard(launch(MainActivity.class));
    }

    @Test
    public void withoutMailAppMailEntriesShowTheAddress() throws Exception {
        assertMailWithoutMailAppShowsAddress(launch(MainActivity.class));
    }

    @Test
    public void optimizeAsksForWriteSettingsGrant() {
        // MODE_ERRORED for OP_WRITE_SETTINGS leaves the app without the grant that optimize needs.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity home = launch(MainActivity.class);
        button(home, R.string.optimize).performClick();
        Intent started = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals("package:com.telvavel.battery.saver", started.getDataString());
    }

    @Test
    public void optimizeWithGrantSavesPowerThenScansOrShowsTasks() throws Exception {
        // Sync starts on so that the assertion below shows optimize turned it off.
        ContentResolver.setMasterSyncAutomatically(true);
        MainActivity home = launch(MainActivity.class);
        button(home, R.string.optimize).performClick();
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        // With no stored optimizer time, optimize opens the scan and closes home.
        assertEquals(battrey_scan.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // A run stored one minute ago makes the second click go straight to the task list and
        // leaves home open; commit writes the value before the new launch reads it.
        prefs().edit().putLong(MainActivity.optimizerdate, System.currentTimeMillis() - 60000).commit();
        home = launch(MainActivity.class);
        button(home, R.string.optimize).performClick();
        assertEquals(displaytask.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void recentRunsOpenTheirResultDirectly() {
        long now = System.currentTimeMillis();
        // All three times are now, so each button skips its scan.
        prefs().edit().putLong(MainActivity.boosterdate, now).putLong(MainActivity.coolerdate, now)
                .putLong(MainActivity.saverdate, now).commit();
        MainActivity home = launch(MainActivity.class);
        button(home, R.string.ram_booster).performClick();
        assertResult(nextStarted(), R.string.ram_booster, R.string.ram_freed);
        button(home, R.string.cpu_cooler).performClick();
        assertResult(nextStarted(), R.string.cpu_cooler, R.string.cpu_cooled);
        button(home, R.string.battery_saver).performClick();
        assertResult(nextStarted(), R.string.battery_saver, R.string.battery_saved);
        // Opening a result directly does not finish home, unlike the scans in ScanTest.
        assertFalse(home.isFinishing());
    }

    @Test
    public void storeInstallTriesNativeAdAndShimmerStays() {
        // Marks the app as installed from the store so that home tries its native ad; the test
        // expects the loading placeholder to stay shown.
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.android.vending");
        MainActivity home = launch(MainActivity.class);
        assertTrue(((ShimmerFrameLayout) home.findViewById(R.id.shimmer_view_container)).isShimmerVisible());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ads_loading_txt).getVisibility());
    }
}
