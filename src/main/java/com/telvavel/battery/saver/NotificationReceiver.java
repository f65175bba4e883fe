/*
 * On any broadcast it receives, shows a short "Image clicked" toast and cancels this app's
 * notification with id 1.
 */
package com.telvavel.battery.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

public class NotificationReceiver extends BroadcastReceiver {
    int batteryPct;
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Image clicked",
                Toast.LENGTH_SHORT).show();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(1);
    }
}
