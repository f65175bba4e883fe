/*
 * Shows live battery readings, rating stars, a native ad and the entry buttons for the optimizing
 * tools. In onCreate a battery broadcast receiver is registered; each delivery goes through
 * updateBatteryData, which fills the health, level, technology, temperature and voltage labels and
 * picks the battery image or charging animation. The tool buttons and the optimize entry point
 * call loaddate, which refreshes the last-run times from the "sharedPrefs" preferences. The
 * elapsed time then decides between opening the tool's own screen (finishing this one) and opening
 * a summary screen. Every launch goes through safedkStartActivity, which logs the call and skips a
 * null intent.
 */
package com.telvavel.battery.saver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.telvavel.battery.OptimizeActivity;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Name of the preferences file that loaddate reads the last-run timestamps from.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    /**
     * Each of these five constants is a preference key whose long value is compared with the
     * current time in milliseconds by the button handlers.
     */
    public static final String saverdate = "opti1";
    public static final String coolerdate = "opti2";
    public static final String boosterdate = "opti3";
    public static final String cleanerdate = "opti4";
    public static final String optimizerdate = "opti5";
    private final String TAG = MainActivity.class.getSimpleName();
    boolean interload = false;
    /**
     * Passed to setContentView in onCreate after activity_main has already been set, so this value
     * decides the final layout.
     */
    int layoutId = R.layout.activity_main;
    // Native
    boolean nativeloaded = false;
    Date date = new Date(System.currentTimeMillis());
    TextView ads_loading_txt;
    private MaxAdView adView;
    /* Battery */
    private TextView batteryPctTv;
    private TextView technologyTv;
    private TextView tempTv;
    private TextView voltageTv;
    private ImageView imageView;
    private TextView healthTv;
    /**
     * The *time fields hold epoch milliseconds copied from preferences by loaddate; a key that was
     * never stored reads as 0.
     */
    private long optimizertime;
    /**
     * Raw EXTRA_PLUGGED value from the last battery broadcast; 0 when the extra is absent.
     */
    private int plugged;
    private long boostertime;
    private long cleanertime;
    /**
     * Whole-number percentage computed in updateBatteryData and read by batterystatutimage to pick
     * an image.
     */
    int batteryPct;
    private long savertime;
    private long coolertime;
    private int ratingcounter;
    ShimmerFrameLayout shimmer;
    /**
     * Set only by batryanimation, so it stays null until a charging broadcast arrives; the stop
     * calls in onDestroy and onBackPressed sit inside try blocks.
     */
    AnimationDrawable batteryanimation;
    /**
     * mcontext holds the activity itself, while context below holds the application context; the
     * menu and star handlers build their store links from these.
     */
    Context mcontext;
    Context context;
    private MaxInterstitialAd interstitialAd;
    private int retryAttempt;

    /**
     * The loader is kept so that onNativeAdLoaded can destroy the ad it replaces.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Most recently loaded native ad; only one is kept so that each new load can free the previous
     * one.
     */
    private MaxAd nativeAd;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu ids below are checked with separate ifs rather than else-ifs, and every path
        // ends in the superclass call.
        int id = item.getItemId();
        if (id == R.id.rateus_menu) { //rate us btn
            try {
                // Opens the store listing of this app by package name through the market scheme.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    safedkStartActivity(this, goToMarket);
                } catch (ActivityNotFoundException e) {
                    // With no app able to handle the market scheme, the same listing opens as a
                    // web page instead.
                    safedkStartActivity(this, new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }

            } catch (Exception e) {
                // Any other failure while building or starting the intent is only logged, so the
                // menu tap does nothing visible.
                e.printStackTrace();
            }
        }
        // Without a mail app, the address is shown instead, as the rating stars do.
        if (id == R.id.contact_menu) { // contact menu

            Intent mail = new Intent(Intent.ACTION_SENDTO);
            mail.setData(Uri.parse("mailto:" + "support@mail.example"));
            try {
                safedkStartActivity(this, mail);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(MainActivity.this, "please send us your feedback at support@mail.example", Toast.LENGTH_SHORT).show();
            }
        }
        if (id == R.id.moreapps_menu) { // moreapp menu
            // Web address used only if no app can handle the market-scheme developer page below.
            String link = "https://play.google.com/store/apps/developer?id=Example+Studio";
            Uri uri = Uri.parse("market://developer?id=Example+Studio");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // To count with Play market backstack, After pressing back button,
            // to taken back to our application, we need to add following flags to intent.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {

                safedkStartActivity(this, goToMarket);

            } catch (ActivityNotFoundException e) {
                // Unlike the rate-us branch, this fallback has no outer try, so an exception
                // thrown here propagates out of the method.
                safedkStartActivity(this, new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link)));
            }
        }
        if (id == R.id.privacy_menu) { // privacy policy
            String url = "https://privacy.example/home";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // No ActivityNotFoundException handling here, unlike the other menu items.
            safedkStartActivity(this, i);
        }
        // The result of the superclass call is returned for every item, including the ones handled
        // above.
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both contexts are captured before super.onCreate; the star and menu handlers read them
        // later to get the package name.
        context = getApplicationContext();
        mcontext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The second call replaces the view hierarchy set just above, so findViewById below
        // searches the layoutId layout.
        setContentView(layoutId);

        //Shimmers
        shimmer = findViewById(R.id.shimmer_view_container);
        // The shimmer keeps running until a native ad loads; on failure nothing hides it.
        shimmer.startShimmer();
        ads_loading_txt = findViewById(R.id.ads_loading_txt);
        // The native ad is requested only when the installer check passes, so sideloaded or adb
        // installs keep the shimmer and loading text.
        if (verifyInstallerId(MainActivity.this)) {
            createNativeAd();
        }

        //Battery
        loadBatterySection();
        //find by id
        healthTv = findViewById(R.id.healthstatut);
        // These label lookups follow the receiver registration above; updateBatteryData guards its
        // label writes with try blocks.
        batteryPctTv = findViewById(R.id.levelsatut);
        technologyTv = findViewById(R.id.techstatut);
        tempTv = findViewById(R.id.tempstatut);
        voltageTv = findViewById(R.id.voltstatut);
        //View
        imageView = findViewById(R.id.imageView2);
//inapp rating
        ImageView _5star = findViewById(R.id.stars5);
        ImageView _4star = findViewById(R.id.star4);
        ImageView _3star = findViewById(R.id.star3);
        ImageView _2star = findViewById(R.id.star2);
        ImageView _1star = findViewById(R.id.star1);
        CardView ratingcontainer;
        // Each star's listener tints that star and every lower star yellow and the higher ones
        // grey, then acts after a short delay on a background thread. Only the five-star touch
        // leads to the store; one to four stars lead to the mail composer.
        _5star.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Five stars: all five tinted yellow before the store listing opens.
                _5star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _4star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _3star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _2star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _1star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                // The work runs on a new thread so that the 500 ms sleep does not block the UI
                // thread; the tint set above stays visible during the delay.
                new Thread() {
                    public void run() {
                        try {
                            sleep(500);
                            Uri uri = Uri.parse("market://details?id=" + mcontext.getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                            try {

                                // Same market-then-web fallback as the rate-us menu item, built
                                // from mcontext's package name.
                                safedkStartActivity(MainActivity.this, goToMarket);
                            } catch (ActivityNotFoundException e) {
                                safedkStartActivity(MainActivity.this, new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + mcontext.getPackageName())));
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }.start();
                // Returning false leaves the touch event unconsumed, so normal view handling of
                // the event still runs.
                return false;
            }
        });
        // Four stars: the top star is greyed and stars one to four are yellow, then the mail
        // composer opens after 500 ms.
        _4star.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Only the fifth star is greyed, so the row reads as four of five.
                _5star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));

                _4star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _3star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _2star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _1star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                new Thread() {
                    public void run() {
                        try {
                            sleep(500);
                            // mail to us
                            Intent mail = new Intent(Intent.ACTION_SENDTO);
                            mail.setData(Uri.parse("mailto:" + "support@mail.example"));
                            try {
                                // An ACTION_SENDTO with a mailto URI opens only mail apps; the
                                // catch handles the case where none is installed.
                                safedkStartActivity(MainActivity.this, mail);
                            } catch (ActivityNotFoundException e) {
                                // Toasts need the UI thread
                                runOnUiThread(() -> Toast.makeText(MainActivity.this, "please send us your feedback at support@mail.example", Toast.LENGTH_SHORT).show());
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }
                    }


                }.start();

                return false;
            }
        });

        // Three stars: stars four and five are greyed; the delayed action is the same mail intent
        // as for four stars.
        _3star.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                _5star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _4star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _3star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _2star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _1star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                new Thread() {
                    public void run() {
                        try {
                            sleep(500);
                            // mail to us
                            Intent mail = new Intent(Intent.ACTION_SENDTO);
                            mail.setData(Uri.parse("mailto:" + "support@mail.example"));
                            try {
                                safedkStartActivity(MainActivity.this, mail);
                            } catch (ActivityNotFoundException e) {
                                runOnUiThread(() -> Toast.makeText(MainActivity.this, "please send us your feedback at support@mail.example", Toast.LENGTH_SHORT).show());
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }
                    }

                }.start();
                return false;
            }
        });
        // Two stars: stars three to five are greyed, then the same delayed mail intent runs.
        _2star.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                _5star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _4star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _3star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _2star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _1star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                new Thread() {
                    public void run() {
                        try {
                            sleep(500);
                            Intent mail = new Intent(Intent.ACTION_SENDTO);
                            mail.setData(Uri.parse("mailto:" + "support@mail.example"));
                            try {
                                safedkStartActivity(MainActivity.this, mail);
                            } catch (ActivityNotFoundException e) {
                                runOnUiThread(() -> Toast.makeText(MainActivity.this, "please send us your feedback at support@mail.example", Toast.LENGTH_SHORT).show());
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                return false;
            }
        });
        // One star: the delayed thread is started first and the tints are set after it, which
        // still finishes within the 500 ms sleep.
        _1star.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Same mail intent and UI-thread toast fallback as the other low ratings.
                new Thread() {
                    public void run() {
                        try {
                            sleep(500);
                            Intent mail = new Intent(Intent.ACTION_SENDTO);
                            mail.setData(Uri.parse("mailto:" + "support@mail.example"));
                            try {
                                safedkStartActivity(MainActivity.this, mail);
                            } catch (ActivityNotFoundException e) {
                                runOnUiThread(() -> Toast.makeText(MainActivity.this, "please send us your feedback at support@mail.example", Toast.LENGTH_SHORT).show());
                            }


                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }
                    }

                }.start();
                // Only the first star stays yellow; the other four are greyed.
                _5star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _4star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _3star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _2star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _1star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));

                return false;
            }
        });


        // Close icon for the rating card; the container is only hidden, so the listeners set above
        // stay attached.
        ImageView closeRatingView = findViewById(R.id.closerating);
        ratingcontainer = findViewById(R.id.ratingcontainer);
        closeRatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE also frees the card's layout space, so the views below it move up.
                ratingcontainer.setVisibility(View.GONE);
            }
        });

    }

    // Native Ads
    void createNativeAd() {
        // The container receives the rendered ad view when a load succeeds.
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        // Loader created with this activity as context; loadAd below starts a single request.
        nativeAdLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    // Destroys the ad being replaced before the reference below is overwritten, so
                    // only one ad is held at a time.
                    nativeAdLoader.destroy(nativeAd);
                }
                // Save ad for cleanup.
                nativeAd = ad;
                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews just above ensures the container holds only the newest ad view.
                nativeAdContainer.addView(nativeAdView);
                ads_loading_txt.setVisibility(View.GONE);
                // Showing the ad ends the placeholder state: the loading text is hidden and the
                // shimmer effect stops.
                shimmer.hideShimmer();
            }

            // A failed load leaves the shimmer and loading text as they were, and no retry is
            // scheduled.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });

        // Starts the request; the listener above handles the result.
        nativeAdLoader.loadAd();
    }

    /**
     * Registers batteryInfoReceiver for three actions; a registration failure is only logged, so
     * the labels keep their layout text.
     */
    private void loadBatterySection() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state soon after registering, not only on later changes.
            registerReceiver(batteryInfoReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when the installing package is one of the two names in the list; a null
     * installer, as with adb installs, gives false.
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        // To get the package name of the installer
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // Check if package name are valid
        // Installer is null if application was install via adb
        return installer != null && validInstallers.contains(installer);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Unregistering and stopping the animation share one try, so if unregistering throws, the
     * animation stop is skipped and the exception is only logged.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(batteryInfoReceiver);
            batteryanimation.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Maps batteryPct to one of nine images in bands of about twelve points; for example 50 is at
     * least 39 and below 51, so battery3 is shown.
     */
    public void batterystatutimage() {
        try {


            if (batteryPct < 15) {
                imageView.setBackgroundResource(R.drawable.battery0);
            } else if (batteryPct < 27) {
                imageView.setBackgroundResource(R.drawable.battery1);
            } else if (batteryPct < 39) {
                imageView.setBackgroundResource(R.drawable.battery2);
            } else if (batteryPct < 51) {
                imageView.setBackgroundResource(R.drawable.battery3);
            } else if (batteryPct < 63) {
                imageView.setBackgroundResource(R.drawable.battery4);
            } else if (batteryPct < 75) {
                imageView.setBackgroundResource(R.drawable.battery5);
            } else if (batteryPct <= 87) {
                imageView.setBackgroundResource(R.drawable.battery6);
            } else if (batteryPct <= 99) {
                imageView.setBackgroundResource(R.drawable.battery7);
            } else if (batteryPct == 100) {
                imageView.setBackgroundResource(R.drawable.battery8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the static level image with an animation-list background and starts it; the
     * drawable is kept in batteryanimation so it can be stopped later.
     */
    public void batryanimation() {
        try {
            imageView.setBackgroundResource(R.drawable.animationbattery);
            // The cast assumes the animationbattery resource is an animation list; a
            // ClassCastException would not be caught by this catch block.
            batteryanimation = (AnimationDrawable) imageView.getBackground();
            batteryanimation.start();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every broadcast matching the filter from loadBatterySection is passed straight to
     * updateBatteryData.
     */
    private final BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryData(intent);
        }
    };

    private void updateBatteryData(Intent intent) {
        // An intent without EXTRA_PRESENT reads as false and is ignored entirely, so only intents
        // that report a present battery update the screen.
        boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        if (!present)
            return;

        try {
            int healthStringId;
            // A missing health extra reads as 0, which matches no listed constant and falls to the
            // default.
            switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    healthStringId = R.string.battery_health_cold;
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    healthStringId = R.string.battery_health_dead;
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    healthStringId = R.string.battery_health_good;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    healthStringId = R.string.battery_health_overheat;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    healthStringId = R.string.battery_health_over_voltage;
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    healthStringId = R.string.battery_health_unspecified_failure;
                    break;
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                default:
                    healthStringId = -1;
                    break;
            }
            // Unknown or unlisted health leaves the label unchanged instead of clearing it.
            if (healthStringId != -1) {
                healthTv.setText("" + getString(healthStringId));
            }
            //battreylevel
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // Both extras default to -1, and the percentage is computed only when both are
            // present.
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level != -1 && scale != -1) {
                // The float division is scaled by 100 and truncated by the cast; for example level
                // 50 of scale 100 gives 0.5 and then 50, shown as "50%".
                batteryPct = (int) ((level / (float) scale) * 100.0f);
                batteryPctTv.setText(batteryPct + "%");
                batterystatutimage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Stored in the plugged field only; nothing else in this method reads it.
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            if (isCharging) {
                try {
                    // Runs after batterystatutimage, so while charging the animation replaces the
                    // level image; once charging stops, the next broadcast's level image replaces
                    // the background again.
                    batryanimation();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (intent.getExtras() != null) {
                String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
                // An empty technology string leaves the label as it was.
                if (!"".equals(technology)) {
                    technologyTv.setText("" + technology);
                }
            }
            // The extra is in tenths of a degree Celsius, so 312 is shown as "31.2°C"; zero,
            // negative or missing values leave the label unchanged.
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            if (temp > 0) {
                tempTv.setText(temp / 10f + "\u00B0C");
            }
            // The voltage extra is shown unchanged in millivolts, for example 4123 becomes
            // "4123mV"; zero or missing values are skipped.
            int volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            if (volt > 0) {
                voltageTv.setText(volt + "mV");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Asks the activity manager to end the background processes of each installed non-system
     * package; any exception, such as a missing permission, ends the loop and is only logged.
     */
    public void killBackgroundProcesses() {
        try {
            // Loop to list below codes for all Installed Packages
            final List<ApplicationInfo> packages =
                    getPackageManager().getInstalledApplications(0);
            ActivityManager mActivityManager =
                    (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            for (ApplicationInfo packageInfo : packages) {
                // FLAG_SYSTEM has the value 1, so this test is true exactly for apps flagged as
                // system apps, and those are skipped.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
                    continue;
                // One fixed package name is also exempt from the kill request.
                if (packageInfo.packageName.equals("com.swiftgames.fastcharging")) continue;
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);
            }

        } catch (Exception e) {
            // A failure here is only logged; perm goes on to the brightness and navigation steps
            // either way.
            e.printStackTrace();
        }

    }


    /**
     * Switches screen brightness to automatic mode; writing system settings needs the
     * write-settings grant that perm checks first.
     */
    public void setscreenbrightness() {
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The settings changes and the navigation happen only on API 23 and above once write access is
     * granted; on older versions the method does nothing.
     */
    private void perm() {
        try {
            Context context = getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without the grant, the user is sent to the system screen for this package and
                // nothing else happens until the next tap.
                if (!Settings.System.canWrite(context)) {
                    // Ask the user for grant access
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                    // This branch does not finish the activity, so returning from the settings
                    // screen lands back here.
                    safedkStartActivity(this, intent);
                } else {

                    // Turns off automatic sync for all accounts before the process and brightness
                    // steps.
                    ContentResolver.setMasterSyncAutomatically(false);  // FALSE = off
                    killBackgroundProcesses();
                    setscreenbrightness();
                    // Refreshes optimizertime from preferences so that the comparison below uses
                    // the stored value.
                    loaddate();
                    Date date = new Date(System.currentTimeMillis());
                    long optimizertime1 = date.getTime();
                    // 600000 ms is ten minutes; a value never stored reads as 0, so the difference
                    // is large and the scan screen opens.
                    if (optimizertime1 - optimizertime > 600000) {
                        Intent intent = new Intent(MainActivity.this, battrey_scan.class);
                        safedkStartActivity(this, intent);
                        // Only the scan path finishes this activity; the displaytask path keeps it
                        // on the back stack.
                        finish();
                    } else {
                        Intent intent = new Intent(MainActivity.this, displaytask.class);
                        safedkStartActivity(this, intent);
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public void start_fast(View view) {


        // The button handler only forwards to perm, which does the permission check and the
        // navigation.
        perm();
    }


    /**
     * If more than 500000 ms (about 8.3 minutes) have passed since the stored booster time, the
     * app list opens and this activity finishes; otherwise a result screen shows a done message.
     */
    public void boosterbtn(View view) {
        loaddate();
        Date date = new Date(System.currentTimeMillis());
        long booster1 = date.getTime();
        // Example: a stored time of 1,000,000 and a current time of 1,400,000 gives 400,000, which
        // is not above 500000, so the result screen opens.
        if (booster1 - boostertime > 500000) {
            Intent intent = new Intent(getApplicationContext(), applist.class);
            safedkStartActivity(this, intent);
            finish();
        } else {
            String title = getString(R.string.ram_booster);
            String result1 = getString(R.string.done) + "!";
            String result2 = getString(R.string.ram_freed);

            // The result screen gets three string extras under the keys "Title", "result1" and
            // "result2"; the cooler and saver handlers use the same keys.
            Intent intent = new Intent(MainActivity.this, result.class);
            intent.putExtra("Title", title);
            intent.putExtra("result1", result1);
            intent.putExtra("result2", result2);
            safedkStartActivity(this, intent);
        }
    }

    public void batteryinfo(View view) {
        Intent intent = new Intent(MainActivity.this, batteryinfo.class);
        safedkStartActivity(this, intent);
    }

    /**
     * Same elapsed-time rule as boosterbtn, using coolertime: the cooler screen opens after more
     * than 500000 ms, otherwise a result screen with the cooler texts.
     */
    public void cpuCooler(View view) {
        loaddate();
        Date date = new Date(System.currentTimeMillis());
        long cooler1 = date.getTime();
        if (cooler1 - coolertime > 500000) {
            Intent intent = new Intent(getApplicationContext(), cooler.class);
            safedkStartActivity(this, intent);
            finish();
        } else {
            String title = getString(R.string.cpu_cooler);
            String result1 = getString(R.string.done) + "!";
            String result2 = getString(R.string.cpu_cooled);

            Intent intent = new Intent(MainActivity.this, result.class);
            intent.putExtra("Title", title);
            intent.putExtra("result1", result1);
            intent.putExtra("result2", result2);
            safedkStartActivity(this, intent);
        }

    }

    /**
     * Same rule with savertime; past the threshold the optimize screen opens and this activity
     * finishes.
     */
    public void batterysaver(View view) {
        loaddate();
        Date date = new Date(System.currentTimeMillis());
        long saver1 = date.getTime();
        if (saver1 - savertime > 500000) {
            Intent intent = new Intent(getApplicationContext(), OptimizeActivity.class);
            safedkStartActivity(this, intent);
            finish();
        } else {
            String title = getString(R.string.battery_saver);
            String result1 = getString(R.string.done) + "!";
            String result2 = getString(R.string.battery_saved);
            Intent intent = new Intent(MainActivity.this, result.class);
            intent.putExtra("Title", title);
            intent.putExtra("result1", result1);
            intent.putExtra("result2", result2);
            safedkStartActivity(this, intent);
        }
    }

    /**
     * Reads all five last-run times in one pass, each with a default of 0 when its key is absent;
     * this class never writes them.
     */
    public void loaddate() {
        SharedPreferences sharedPreferences = this.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        savertime = sharedPreferences.getLong(saverdate, 0);
        coolertime = sharedPreferences.getLong(coolerdate, 0);
        cleanertime = sharedPreferences.getLong(cleanerdate, 0);
        boostertime = sharedPreferences.getLong(boosterdate, 0);
        optimizertime = sharedPreferences.getLong(optimizerdate, 0);
    }

    @Override
    public void onBackPressed() {
        try {

            // Same cleanup as onDestroy; after this, the unregister in onDestroy throws and is
            // caught there.
            unregisterReceiver(batteryInfoReceiver);
            batteryanimation.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish is called before the superclass back handling, which would also close this
        // activity.
        finish();
        super.onBackPressed();
    }

    public void setting(View view) {
        Intent intent = new Intent(MainActivity.this, setting.class);
        safedkStartActivity(this, intent);
    }

    // Logs the call and starts the activity, ignoring a null intent
    public static void safedkStartActivity(MainActivity activity, Intent intent) {
        // Logs a fixed message through the SafeDK logger before each launch.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/telvavel/battery/saver/MainActivity;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns silently instead of reaching startActivity.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
