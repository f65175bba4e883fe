/*
 * The Application class that keeps battery monitoring running. onCreate starts background work
 * according to API level: a one-time WorkManager job on Android 12 and later, a foreground service
 * on 8 through 11, and a plain service below that. It then loads the alarm settings, registers two
 * broadcast receivers on the application context and creates the notification channel, and the
 * worker's doWork repeats the last two steps. One receiver brings the launch activity forward when
 * power is connected. The other tracks charge level and plug state, and opens the battery alarm
 * screen when a plugged-in charge reaches 100 percent with the alarm setting on.
 */
package com.telvavel.battery.saver;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.support.multidex.MultiDex;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class app extends Application implements Configuration.Provider {
    /**
     * Serves as both the id and the visible name of the notification channel.
     */
    public static final String CHANNEL = "fastcharging";
    public static final String CHANNEL_ID2 = "exampleChannel2";
    NotificationManager notificationManager;
    private boolean alarmonOFF,bleutoothOnOff,wifiOnOff,brightnessOnOff;
    private boolean notificationONoff;


    /**
     * Holds the last charge percentage and plug type set by updateBatteryData, which
     * batteryChangedReceiver reads from these fields.
     */
    int batteryPct;
    int plugged;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install loads the secondary dex files before other app code runs, which Android
        // versions without native multidex support need.
        MultiDex.install(this);
    }
    public static class serviceWorker extends Worker {
        private static final String TAG = "BackupWorker";

        public serviceWorker(
                @NonNull Context context,
                @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            // The cast requires the application context to be this class. The worker then repeats
            // the receiver registration and channel setup from onCreate.
            app application = (app) getApplicationContext();
            application.loadBatterySection();
            application.createNotificationChannel();
            // Reports success at once, so the work is not retried.
            return Result.success();
        }
    }
    boolean repeat = false;

    // WorkManager initializes on demand from this configuration when getInstance is first called.
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/telvavel/battery/saver/app;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // Used only on the two branches below Android 12.
        Intent intent = new Intent(this, yourservice.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            OneTimeWorkRequest serviceWorkRequest =
                    new OneTimeWorkRequest.Builder(serviceWorker.class)
                            .addTag("BackupWorker")
                            .build();

// Enqueue & start Work
            WorkManager.getInstance(this).enqueue(serviceWorkRequest);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8, a background start of a service must go through
            // startForegroundService, and the started service has to call startForeground soon
            // afterwards.
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        loadData();
        loadBatterySection();
        createNotificationChannel();

    }


    /**
     * Channels exist only from Android 8. Creating one again with an existing id does not add a
     * second channel, so the calls from both onCreate and the worker leave one channel.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL,
                    CHANNEL,
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);

        }
    }

    // Registers the power-connected and battery-changed receivers on the application context
    private void loadBatterySection() {
        // Registration failures are caught and logged, so the app still starts without the
        // receivers.
        try {
            IntentFilter intentFilter = new IntentFilter();
            IntentFilter batteryChangedFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            batteryChangedFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is sticky, so batteryChangedReceiver gets the current battery
            // state right after registration instead of waiting for the next change.
            registerReceiver(powerConnectedReceiver,intentFilter);
            registerReceiver(batteryChangedReceiver, batteryChangedFilter);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private final BroadcastReceiver powerConnectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // getLaunchIntentForPackage returns null when the app has no launcher activity,
                // and the resulting exception is caught below. NEW_TASK is needed because this
                // context is not an activity, and REORDER_TO_FRONT brings an existing instance
                // forward.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(launchIntent);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    private final BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The fields are updated first, so the checks below see this broadcast's values.
            updateBatteryData(intent);
            try {
                // Settings are reread on each broadcast, so a changed alarm switch takes effect
                // without restarting the app.
                loadData();
               // Fully charged while plugged in and the alarm is enabled
               if (batteryPct == 100) {
                   if (plugged != 0) {
                       if (alarmonOFF) {
                           // Unregistering stops further battery broadcasts, so the alarm opens
                           // only once until loadBatterySection registers the receiver again.
                           app.this.unregisterReceiver(this);
                           Intent alarm = new Intent(context, batteryalarm.class);
                           // A receiver's context is not an activity, so starting an activity from
                           // it needs the new-task flag.
                           alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           context.startActivity(alarm);
                       }
                   }
               }

            }catch (Exception e){
                e.printStackTrace();

            }

        }

    };
    /**
     * Both switches default to true when they have never been saved, so the alarm is on for a
     * fresh install.
     */
    public void loadData(){
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs",MODE_PRIVATE);
        alarmonOFF = sharedPreferences.getBoolean("switch4",true);
        notificationONoff = sharedPreferences.getBoolean("switch5",true);

    }
    private void updateBatteryData(Intent intent){
        // When the broadcast reports no battery, the update is skipped and the previous values
        // stay in place.
        boolean isPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        if (isPresent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level != -1 && scale != -1) {
                // Truncates to a whole percent: level 45 of scale 100 gives 45, and level 199 of
                // scale 200 gives 99, so the full-charge check needs the level to equal the scale.
                batteryPct = (int) ((level / (float) scale) * 100);

            }
            try {
                // Zero means running on battery; any other value is a charger type, which the
                // alarm check treats as plugged in.
                plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
