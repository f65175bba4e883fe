/*
 * Runs as a started service that reads five boolean switches from the "sharedPrefs" preferences
 * and then moves itself to the foreground with an ongoing notification. Tapping the notification
 * body opens MainActivity, and tapping the image in the custom collapsed layout sends a broadcast
 * to NotificationReceiver. Binding is refused.
 */
package com.telvavel.battery.saver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class yourservice extends Service{
    private int plugged;
Intent intent;
/**
 * Id of the foreground notification. startForeground always posts under this id, so each later
 * start command replaces the same notification.
 */
final int  NOTIFY_ID = 15306;
    private boolean bleutoothOnOff;
    private boolean wifiOnOff;
    private boolean brightnessOnOff;
    private boolean alarmonOFF;
    private boolean notificationONoff;
  NotificationManager notificationManager;
  final int NOTIFY_ID2 = 5666;

  int batteryPct;
    @Override
    public int onStartCommand( Intent intent, int flags, int startId)
    {
        // Preferences are reread on every start command, before the notification is built.
        loadData();
        startForeground();
        // The start mode is left to the base Service implementation.
        return super.onStartCommand( intent, flags, startId );
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service only runs through start commands.
        return null;
    }
    private void startForeground()
    {

        RemoteViews collapsedContentView = new RemoteViews( getPackageName(), R.layout.notification_collapsed );
        Intent imageClickIntent = new Intent(yourservice.this, NotificationReceiver.class);
        // The broadcast and the activity PendingIntents use request codes 0 and 1, so they stay
        // separate entries.
        PendingIntent pendingImageClickIntent = PendingIntent.getBroadcast(yourservice.this, 0, imageClickIntent, 0);
        collapsedContentView.setOnClickPendingIntent(R.id.notification_image, pendingImageClickIntent);

        Intent openAppIntent = new Intent(yourservice.this,MainActivity.class);
        PendingIntent pendingOpenAppIntent = PendingIntent.getActivity(yourservice.this, 1, openAppIntent, 0);

        // Uses the notification channel id "fastcharging". On newer Android versions, a channel
        // with that id has to exist before the notification can be shown.
        Notification notification = new NotificationCompat.Builder(this,"fastcharging")
                .setOngoing(true)
                .setSmallIcon( R.drawable.ic_battery_notif_24)
                .setContentTitle(getString(R.string.app_name))
                .setContentText( "Service is running background" )
                .setContentIntent( pendingOpenAppIntent)
                .setCustomContentView(collapsedContentView)
                .build();

        startForeground( NOTIFY_ID, notification );
    }
    public void loadData(){
        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // Switches that have never been saved read as true, except switch2, which reads as false.
        bleutoothOnOff = sharedPreferences.getBoolean("switch1", true);
        wifiOnOff = sharedPreferences.getBoolean("switch2", false);
        brightnessOnOff = sharedPreferences.getBoolean("switch3", true);
        alarmonOFF = sharedPreferences.getBoolean("switch4", true);
        notificationONoff = sharedPreferences.getBoolean("switch5", true);
    }

}
