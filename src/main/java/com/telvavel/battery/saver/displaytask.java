/*
 * Shows a results screen after battery saving that reports whether GPS, Wi-Fi and Bluetooth are
 * on, and lets the user open each system settings page to switch them off. onCreate binds the
 * views, loads a native ad only when the app came from an accepted installer, fills the three
 * status rows, and registers a battery broadcast receiver. onResume refreshes the rows, so changes
 * made in Settings show when the user returns. Each battery broadcast starts a polling thread that
 * posts mah() to the UI thread every second. onDestroy unregisters the receiver.
 */
package com.telvavel.battery.saver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class displaytask extends AppCompatActivity {
    private final String TAG = MainActivity.class.getSimpleName();
    Context context;
    private TextView resultstatus_title;
    private TextView resulttitle;
    TextView ads_loading_txt;
    private Intent intent1;
    private LinearLayout gpsclick, wificlick, bluetoothclick;
    private TextView gpsdesable, bluetoothdesable_btn;
    private TextView currentcapacity, currentcapacitystatut;
    int batteryPct;
    Context mcontext;
    private TextView wifienable, bleutoothenable, gpsdesable_btn, wifidesable_btn;
    protected ImageView wifiimage;
    private ImageView gpsimage, bluetoothimage;
    String inter, fb_native1, fb_nativebig, fb_inter2, nat, fb_inter_2, desplaytaskbig_native, id_adunit;
    int progpersentage;
    private NativeBannerAd nativeBannerAd;
    boolean GpsStatus;
    LocationManager locationManager;
    private NativeAdLayout nativeAdLayout;
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the ad currently on screen, so the next successful load can destroy it before
     * replacing it.
     */
    private MaxAd nativeAd;
    ShimmerFrameLayout shimmer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displaytask);
        // Application context, used later by CheckGpsStatus; it must be set before any status
        // check runs.
        context = getApplicationContext();
        mcontext = this;
        resultstatus_title = findViewById(R.id.resultstatutitle);
        resulttitle = findViewById(R.id.resulttitle);
        resultstatus_title.setText(R.string.done);
        resulttitle.setText(R.string.battery_saved);
        // The shimmer placeholder and loading text stay visible until an ad is loaded, and only
        // the load callback hides them; when no ad is requested they remain as laid out.
        shimmer = findViewById(R.id.shimmer_view_container);
        shimmer.startShimmer();
        ads_loading_txt = findViewById(R.id.ads_loading_txt);

        // Ads are requested only for accepted installers; when the installer is unknown or not in
        // the list, no loader is created at all.
        if (verifyInstallerId(displaytask.this)) {
            createNativeAd();
        }

        gpsclick = findViewById(R.id.gpsclick);
        wificlick = findViewById(R.id.wificlick);
        bluetoothclick = findViewById(R.id.bluetoothclick);

        gpsdesable_btn = findViewById(R.id.disablegps);
        wifidesable_btn = findViewById(R.id.disablewifi);
        bluetoothdesable_btn = findViewById(R.id.disablebluetooth);

        gpsdesable = findViewById(R.id.gpstatus);
        gpsimage = findViewById(R.id.gpsimage);
        wifienable = findViewById(R.id.wifitatus);
        wifiimage = findViewById(R.id.wifiimage);
        bluetoothimage = findViewById(R.id.bleutoothimage);
        bleutoothenable = findViewById(R.id.bleutoothstatus);
        // The three checks read the system state once here, and again in onResume, which runs
        // right after onCreate, so the first display fills the rows twice.
        CheckGpsStatus();

        checkwifi();
        checkbluetooth();
        // Registers the receiver whose broadcasts start the per-second polling in displaycurent.
        loadBatterySection();
        // Each row only opens the matching system settings screen; the app never switches a radio
        // itself, and the new state shows through the checks in onResume.
        gpsclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intent1 is shared by all three listeners and holds only the most recently built
                // intent.
                intent1 =
                        new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                safedkStartActivity(displaytask.this, intent1);
            }
        });
        wificlick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent1 =
                        new Intent(
                                Settings.ACTION_WIFI_SETTINGS);

                safedkStartActivity(displaytask.this, intent1);
            }
        });
        bluetoothclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent1 = new Intent(
                        Settings.ACTION_BLUETOOTH_SETTINGS);
                safedkStartActivity(displaytask.this, intent1);
            }
        });
    }


    void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        // The loader is bound to this activity; results arrive through the listener set below.
        nativeAdLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                // Save ad for cleanup.
                nativeAd = ad;
// Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clears the container first so only one ad view is ever shown, then hides the
                // loading text and stops the shimmer, which happens only after a successful load.
                nativeAdContainer.addView(nativeAdView);
                ads_loading_txt.setVisibility(View.GONE);
                shimmer.hideShimmer();

            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {

            }
        });
        // Loading is asynchronous; this returns at once and onNativeAdLoaded runs later.
        nativeAdLoader.loadAd();

    }

    /**
     * Returns true only when the package manager reports an installer and it is one of the two
     * listed packages; for example, "com.android.vending" gives true, while a null installer, as
     * for an app with no recorded installer, gives false.
     */
    boolean verifyInstallerId(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);

    }


    /**
     * Enabled GPS gets the enabled text, no check image and a bordered "disable" button; disabled
     * GPS gets the check image and an empty, borderless button. Any exception is printed and
     * swallowed, leaving the row as it was.
     */
    public void CheckGpsStatus() {
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (GpsStatus == true) {
                gpsdesable.setText(R.string.gps_enable);
                gpsdesable_btn.setText(R.string.desable);
                gpsimage.setBackgroundResource(0);
                gpsdesable_btn.setBackground(getResources().getDrawable(R.drawable.colored_border));
                // Padding is set after the background because setting a background can replace the
                // view's padding with the drawable's own; 50 px left and right, 30 px top and
                // bottom.
                gpsdesable_btn.setPadding(50, 30, 50, 30);

            } else {
                gpsimage.setBackgroundResource(R.drawable.cheked);
                gpsdesable.setText(R.string.gps_disable);
                gpsdesable_btn.setText(null);
                gpsdesable_btn.setBackgroundResource(0);
                // Zero padding collapses the emptied button so it takes up no space around its
                // missing text.
                gpsdesable_btn.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkwifi() {
        try {
            WifiManager wifi;
            // Uses the application context for the Wi-Fi service rather than the activity.
            wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean started = wifi.isWifiEnabled();
            if (started == true) {
                wifienable.setText(R.string.wifi_enable);
                wifidesable_btn.setText(R.string.desable);
                wifiimage.setBackgroundResource(0);
                wifidesable_btn.setBackgroundResource(R.drawable.colored_border);
                wifidesable_btn.setBackground(getResources().getDrawable(R.drawable.colored_border));
                wifidesable_btn.setPadding(50, 30, 50, 30);
            } else {
                //wifi still off
                wifiimage.setBackgroundResource(R.drawable.cheked);
                wifienable.setText(R.string.wifi_disable);
                wifidesable_btn.setText(null);
                wifidesable_btn.setBackground(null);
                wifidesable_btn.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkbluetooth() {
        try {
            // A null default adapter means the device has no Bluetooth, so the row shows a fixed
            // English message instead of a string resource.
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            if (bluetooth == null) {
                bleutoothenable.setText("Device does not support Bluetooth");
                bluetoothimage.setBackgroundResource(R.drawable.cheked);
                bluetoothdesable_btn.setText(null);
                bluetoothdesable_btn.setBackground(null);
                bluetoothdesable_btn.setPadding(0, 0, 0, 0);

            } else if (!bluetooth.isEnabled()) {

                // Bluetooth present but off: same layout as the disabled GPS and Wi-Fi rows.
                bluetoothimage.setBackgroundResource(R.drawable.cheked);
                bleutoothenable.setText(R.string.bluetooth_disable);
                bluetoothdesable_btn.setText(null);
                bluetoothdesable_btn.setBackground(null);
                bluetoothdesable_btn.setPadding(0, 0, 0, 0);
            } else {
                // Bluetooth on: the check image is removed and the bordered "disable" button is
                // shown.
                bluetoothimage.setBackground(null);
                bleutoothenable.setText(R.string.bleutooth_enable);
                bluetoothdesable_btn.setText(R.string.desable);
                bluetoothdesable_btn.setBackground(getResources().getDrawable(R.drawable.colored_border));
                bluetoothdesable_btn.setPadding(50, 30, 50, 30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void mah() {
        // Only Resources.NotFoundException is caught here; any other exception leaves the method
        // and reaches the posted Runnable.
        try {
            // Reads the battery property twice; the values are not used.
            BatteryManager mBatteryManager;
            mBatteryManager =
                    (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
            mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadBatterySection() {
        try {
            // Power connect, disconnect and battery change broadcasts all lead to the same
            // receiver.
            IntentFilter batteryFilter = new IntentFilter();
            batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is delivered the
            // current battery intent right after registration, which starts polling almost at
            // once.
            registerReceiver(batteryInfoReceiver, batteryFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Broadcasts
    private final BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        // Every broadcast received calls displaycurent, which starts one more polling thread each
        // time.
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                displaycurent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Starts a thread that posts mah() to the UI thread once a second until this screen is
     * destroyed. An InterruptedException from sleep clears the interrupt flag and is only printed,
     * so the loop goes on.
     */
    public void displaycurent() {
        Thread t = new Thread() {
            @Override
            public void run() {
                // The destroyed check runs before each sleep, so a thread can still post one more
                // mah() if the activity is destroyed during the one-second sleep.
                while (!isInterrupted() && !displaytask.this.isDestroyed()) {
                    try {
                        Thread.sleep(1000);
                        displaytask.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mah();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        t.start();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started explicitly, so the user lands
        // on the main screen even if it is not on the back stack.
        super.onBackPressed();
        safedkStartActivity(displaytask.this, new Intent(displaytask.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        try {
            // Kept in a try because unregistering a receiver that was never registered, for
            // example if registration in loadBatterySection failed, throws
            // IllegalArgumentException.
            unregisterReceiver(batteryInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Re-reads all three states each time the screen returns, for example after the user turns
        // Wi-Fi off in Settings.
        CheckGpsStatus();
        checkwifi();
        checkbluetooth();
        super.onResume();
    }

    // Logs the call and starts the activity, ignoring a null intent.
    public static void safedkStartActivity(displaytask activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/telvavel/battery/saver/displaytask;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
