package com.telvavel.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Base of the tests: the app, its looper, its preferences, installed apps and broadcasts.
 * WorkManager keeps its instance in static fields, which outlive a test's app in one Robolectric
 * sandbox; after each test its work is let finish and the instance dropped, so that the next app
 * gets its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void dropWorkManager() throws Exception {
        awaitWork();
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        WorkManagerImpl.setDelegate(null);
    }

    /** Waits up to 2 s for the worker that app.onCreate enqueues to finish; its last state, or null. */
    static WorkInfo.State awaitWork() throws Exception {
        WorkInfo.State state = null;
        for (int i = 0; i < 40 && (state == null || !state.isFinished()); i++) {
            waitReal(50);
            List<WorkInfo> infos = WorkManager.getInstance(app()).getWorkInfosByTag("BackupWorker").get();
            state = infos.isEmpty() ? null : infos.get(0).getState();
        }
        return state;
    }

    static app app() {
        return (app) RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the background threads and tasks of a screen run in real time, then runs what they posted. */
    static void waitReal(long millis) throws InterruptedException {
        Thread.sleep(millis);
        idle();
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences(MainActivity.SHARED_PREFS, 0);
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void touch(Activity activity, int id) {
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** The star card of home and result: 5 stars open the store page after 500 ms, 1 to 4 a mail; close hides it. */
    static void assertRatingCard(Activity screen) throws InterruptedException {
        touch(screen, R.id.stars5);
        waitReal(700);
        assertEquals("market://details?id=com.telvavel.battery.saver", nextStarted().getDataString());
        for (int star : new int[]{R.id.star1, R.id.star2, R.id.star3, R.id.star4}) {
            touch(screen, star);
        }
        waitReal(700);
        for (int i = 0; i < 4; i++) {
            assertEquals("mailto:support@mail.example", nextStarted().getDataString());
        }
        screen.findViewById(R.id.closerating).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.ratingcontainer).getVisibility());
    }

    static final String FEEDBACK = "please send us your feedback at support@mail.example";

    /** With no mail app, stars 1 to 4 and the contact menu item show the address instead of crashing. */
    static void assertMailWithoutMailAppShowsAddress(Activity screen) throws InterruptedException {
        shadowOf(app()).checkActivities(true);
        for (int star : new int[]{R.id.star1, R.id.star2, R.id.star3, R.id.star4}) {
            touch(screen, star);
        }
        waitReal(700);
        assertEquals(4, ShadowToast.shownToastCount());
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(R.id.contact_menu));
        assertEquals(5, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast(FEEDBACK));
    }

    /** The button that shows the given text, as a user finds it. */
    static Button button(Activity activity, int textId) {
        Button button = findButton(activity.getWindow().getDecorView(), activity.getString(textId));
        if (button == null) {
            throw new AssertionError("no button " + activity.getString(textId));
        }
        return button;
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Installs an app with the given label; withService gives it one declared service. */
    static void install(String packageName, String label, boolean withService, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        if (withService) {
            ServiceInfo service = new ServiceInfo();
            service.name = packageName + ".Sync";
            service.packageName = packageName;
            service.applicationInfo = info.applicationInfo;
            info.services = new ServiceInfo[]{service};
        }
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
    }

    static Intent battery(int level, int scale, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    static void assertResult(Intent intent, int title, int result2) {
        assertEquals(result.class.getName(), intent.getComponent().getClassName());
        assertEquals(app().getString(title), intent.getStringExtra("Title"));
        assertEquals("Done!", intent.getStringExtra("result1"));
        assertEquals(app().getString(result2), intent.getStringExtra("result2"));
    }
}
