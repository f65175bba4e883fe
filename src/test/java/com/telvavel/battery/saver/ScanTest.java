/*
 * Tests the three scan flows from a home button through their scan screens to the result screen.
 * Each test starts with a non-system app, Notes, that declares a service. fromHome clicks a button
 * and returns the intent it starts; scan launches a scan screen and checks that it is on Notes;
 * scanToResult lets the animations end and checks the result intent and the stored run time.
 * Background work in the scan screens runs in real time through waitReal, while posted delays are
 * advanced with idleFor.
 */
package com.telvavel.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvavel.battery.OptimizeActivity;
import com.telvavel.battery.booster;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** RAM boost, CPU cooler and battery saver: the scans from home to the result screen. */
public class ScanTest extends AppTest {

    @Before
    public void installNotes() {
        // A declared service and no FLAG_SYSTEM make Notes an app the scans pick up.
        install("com.example.notes", "Notes", true, 0);
    }

    private static Intent fromHome(int button) {
        MainActivity home = launch(MainActivity.class);
        button(home, button).performClick();
        assertTrue(home.isFinishing());
        return nextStarted();
    }

    private static long savedAgo(String key) {
        // Milliseconds since the time stored under the key; with nothing stored, the 0 default
        // makes this the whole epoch time, so the checks below fail.
        return System.currentTimeMillis() - prefs().getLong(key, 0);
    }

    @Test
    public void ramBoostListsAppsThenBoostsToResult() throws Exception {
        Intent toList = fromHome(R.string.ram_booster);
        applist list = launch(applist.class, toList);
        ListView apps = list.findViewById(R.id.simpleListView);
        int count = apps.getAdapter().getCount();
        boolean listed = false;
        for (int i = 0; i < count; i++) {
            View row = apps.getAdapter().getView(i, null, apps);
            TextView label = row.findViewById(R.id.textView);
            if ("Notes".contentEquals(label.getText())) {
                // The row counts only if its icon was loaded, which is the color drawable that
                // install sets.
                listed = ((ImageView) row.findViewById(R.id.icon)).getDrawable() != null;
            }
        }
        assertTrue(listed);
        Button boost = list.findViewById(R.id.btnboost);
        // The button names the number of rows; for example, two listed apps give Boost(2)apps.
        assertEquals("Boost(" + count + ")apps", boost.getText().toString());

        boost.performClick();
        // The click's move on to booster is posted with a delay; 500 ms of looper time is enough
        // here.
        idleFor(500);
        Intent toBooster = nextStarted();
        assertEquals(booster.class.getName(), toBooster.getComponent().getClassName());
        assertTrue(list.isFinishing());

        launch(booster.class, toBooster);
        // Real time lets the booster's timed work reach the result intent.
        waitReal(3300);
        assertResult(nextStarted(), R.string.ram_booster, R.string.ram_freed);
        assertTrue(savedAgo(MainActivity.boosterdate) < 10000);
    }

    /** A package manager that lists the installed applications in the reverse order of the packages. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class ReversedApplications extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected List<ApplicationInfo> getInstalledApplications(int flags) {
            // The shadow's own list is reversed in place and returned.
            List<ApplicationInfo> apps = super.getInstalledApplications(flags);
            Collections.reverse(apps);
            return apps;
        }
    }

    /** Each listed label is that of a package found to be no system app, whatever order the lists come in. */
    @Test
    @Config(shadows = ReversedApplications.class)
    public void ramBoostListsTheUserAppsItChecked() {
        // A system app is installed to show that it is left out of the list.
        install("com.example.system", "System", false, ApplicationInfo.FLAG_SYSTEM);
        applist list = launch(applist.class);
        ListView apps = list.findViewById(R.id.simpleListView);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            labels.add(((TextView) apps.getAdapter().getView(i, null, apps).findViewById(R.id.textView)).getText().toString());
        }
        // Expected: this app's own label, then Notes, and no System.
        assertEquals(Arrays.asList(app().getApplicationInfo().loadLabel(app().getPackageManager()).toString(), "Notes"), labels);
    }

    /** Runs a scan screen until its animations end; returns it. */
    private static Activity scan(Intent intent, Class<? extends Activity> type) throws Exception {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity screen = launch(type, intent);
        // 600 ms of real time lets the scan reach Notes, shown as the scanning label plus its
        // name.
        waitReal(600);
        assertEquals(app().getString(R.string.pc_scanning) + ": Notes", text(screen, R.id.tvScan));
        // The scan asks ActivityManager to kill the background processes of Notes, which the
        // shadow records as its last package.
        assertEquals("com.example.notes", shadowOf(app().getSystemService(ActivityManager.class)).getBackgroundPackage());
        return screen;
    }

    /** Scans from the home button until the animations end on the result with its title and line. */
    private static void scanToResult(int button, Class<? extends Activity> type, int title, int result2, String savedKey)
            throws Exception {
        Activity screen = scan(fromHome(button), type);
        // 4 s of looper time lets the scan animations run out and post the result.
        idleFor(4000);
        assertResult(nextStarted(), title, result2);
        assertTrue(screen.isFinishing());
        assertTrue(savedAgo(savedKey) < 10000);
    }

    @Test
    public void cpuCoolerScansAppsThenShowsResult() throws Exception {
        scanToResult(R.string.cpu_cooler, cooler.class, R.string.cpu_cooler, R.string.cpu_cooled, MainActivity.coolerdate);
    }

    @Test
    public void batterySaverScansAppsThenShowsResult() throws Exception {
        scanToResult(R.string.battery_saver, OptimizeActivity.class, R.string.battery_saver, R.string.battery_saved,
                MainActivity.saverdate);
    }

    /** Only user apps that declare a service and are not whitelisted are scanned. */
    @Test
    public void scansSkipSystemServicelessAndWhitelistedApps() throws Exception {
        install("com.example.quiet", "Quiet", false, 0);
        install("com.example.system", "System", true, ApplicationInfo.FLAG_SYSTEM);
        install("com.example.kept", "Kept", true, 0);
        // The whitelist is a JSON array of package names kept in MyPreferences.
        app().getSharedPreferences("MyPreferences", 0).edit().putString("whitelist", "[\"com.example.kept\"]").commit();
        for (Class<? extends Activity> type : new Class[]{cooler.class, OptimizeActivity.class}) {
            Activity screen = scan(new Intent(app(), type), type);
            int icons = 0;
            for (int id : new int[]{R.id.fm_scan_container_1, R.id.fm_scan_container_2, R.id.fm_scan_container_3, R.id.fm_scan_container_4}) {
                icons += ((FrameLayout) screen.findViewById(id)).getChildCount();
            }
            // Of Notes, Quiet, System and Kept, only Notes gets an icon across the four scan
            // containers.
            assertEquals(1, icons);
        }
    }
}
