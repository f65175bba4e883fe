/*
 * Runs a scan screen that stops other apps' background processes and then hands off to a result
 * screen. onCreate starts a background task that picks its source by API level: running processes
 * up to Lollipop, running services below Oreo, and installed packages with services from Oreo on.
 * For each qualifying package it asks the activity manager to kill background processes, then
 * publishes it to the main thread, where its icon flies out of one of four rotating containers.
 * Separately, the end of the rocket rotation shows a done animation. The end of that animation may
 * show an interstitial, stores a timestamp, and opens the result screen.
 */
package com.telvavel.battery.saver;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.facebook.ads.NativeAdLayout;
import com.safedk.android.utils.Logger;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class cooler extends BoosterBaseActivity implements MaxAdListener {
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;
    boolean loaded = false;
    ImageView rocketImage;
    ImageView rocketImageOut;
    public TextView tvResult, tvScan;
    public Animation ivDoneAnim;
    public ImageView ivDone;
    public LinearLayout lrScan;
    public PackageManager mPackageManager;
    ActivityManager mActivityManager;
    /**
     * Stores the current wall-clock time in milliseconds under "opti2" in the private
     * "sharedPrefs" file. apply() writes the value asynchronously, so the call returns before the
     * disk write finishes.
     */
    public void saveData() {
        SharedPreferences myprefs =
                getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myprefs.edit();
        editor.putLong("opti2", new Date(System.currentTimeMillis()).getTime()); //تخزين الحفظ
        editor.apply();
    }

    /**
     * Three candidate gravities for icons placed in the first container. Rows two to four follow
     * the same pattern for the other containers, and getImageApp picks one entry at random per
     * icon.
     */
    private int[] arrGravity1 = new int[]{
            Gravity.CENTER_HORIZONTAL | Gravity.TOP,
            Gravity.LEFT | Gravity.CENTER_VERTICAL,
            Gravity.LEFT | Gravity.BOTTOM
    };

    private int[] arrGravity2 = new int[]{
            Gravity.TOP | Gravity.LEFT,
            Gravity.CENTER_HORIZONTAL | Gravity.TOP,
            Gravity.RIGHT | Gravity.CENTER_VERTICAL
    };

    private int[] arrGravity3 = new int[]{
            Gravity.TOP | Gravity.RIGHT,
            Gravity.RIGHT | Gravity.CENTER_VERTICAL,
            Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
    };

    private int[] arrGravity4 = new int[]{
            Gravity.RIGHT | Gravity.BOTTOM,
            Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
            Gravity.LEFT | Gravity.CENTER_VERTICAL
    };

    /**
     * Row order matches chargeBoostContainers, so curIndex (0 to 3) picks both the container and
     * its gravity row.
     */
    private int[][] arrGravitys = new int[][]{
            arrGravity1,
            arrGravity2,
            arrGravity3,
            arrGravity4
    };

    /**
     * Filled in intView from four layout ids. The arrays must keep the same length as arrGravitys,
     * or curIndex will address a missing row.
     */
    private FrameLayout[] chargeBoostContainers = new FrameLayout[4];

    /**
     * Advances after each icon and wraps 3 back to 0, so icons cycle through the four containers
     * in turn.
     */
    private int curIndex = 0;
    Context context;
    String fb_inter_cooler, admobe_inter_cooler;
    Context mcontext;
    FrameLayout.LayoutParams layoutParams, layoutParams2;

    /**
     * Replaced by createInterstitialAd in onCreate, in onResume when not ready, and in anmDone
     * when not ready.
     */
    private com.applovin.mediation.ads.MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive load failures and drives the backoff delay. A successful load resets it
     * to zero.
     */
    private int retryAttempt=0;
    /**
     * Kept so that onBackPressed can cancel the scan.
     */
    private AsyncTask<Void, TaskInfo, Void> loadRunningTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooler);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        // The task starts before intView looks up the views. Progress updates are delivered on the
        // main thread, so none can run until onCreate has returned and the containers are set.
        loadRunningTask = new LoadRunningTask().execute();
        context = getApplicationContext();
        mcontext = cooler.this;
        createInterstitialAd();

        intView();
    }

    public void intView() {

        lrScan = findViewById(R.id.lrScan);

        // 放置风扇容器
        chargeBoostContainers[0] = findViewById(R.id.fm_scan_container_1);
        chargeBoostContainers[1] = findViewById(R.id.fm_scan_container_2);
        chargeBoostContainers[2] = findViewById(R.id.fm_scan_container_3);
        chargeBoostContainers[3] = findViewById(R.id.fm_scan_container_4);
        tvResult = findViewById(R.id.clean_up_done_tv_result);
        tvScan = findViewById(R.id.tvScan);
        ivDone = findViewById(R.id.clean_done_iv_done);
        rocketImageOut = findViewById(R.id.ivDoneHoloCirular);
        rocketImage = findViewById(R.id.ivScan);


        // The icon size is converted from the dimension resource to pixels and truncated to an
        // int.
        int size = (int) getResources().getDimension(R.dimen.icon_size);
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2 = layoutParams;
        layoutParams.height = size;
        layoutParams.width = size;
        layoutParams.gravity = Gravity.CENTER;

        // The end of this rotation, through anmRotate, starts the finish sequence. How long the
        // scan stays on screen therefore depends on this animation resource, not on when the task
        // completes.
        Animation rocketBoosterAnim = AnimationUtils.loadAnimation(this, R.anim.rote_charge_anim); //لفة الصاروخ الأولى
        rocketImage.startAnimation(rocketBoosterAnim); //تشغيل الانمايشن
        rocketBoosterAnim.start(); //تشغيل الأنميشن

        Animation rocketBoosterAnim2 = AnimationUtils.loadAnimation(this, R.anim.rote_charge_anim_out);
        rocketImageOut.startAnimation(rocketBoosterAnim2);
        rocketBoosterAnim2.start();

        initRippleBackgound();

        tvResult.setVisibility(View.VISIBLE);

        // One Animation object is shared by ivDone and tvResult in anmRotate. Its anmDone listener
        // leaves the screen.
        ivDoneAnim = AnimationUtils.loadAnimation(this, R.anim.ic_done_anim);

        // The listeners are attached right after startAnimation but before the first frame is
        // drawn, so their callbacks still fire.
        rocketBoosterAnim.setAnimationListener(new anmRotate());
        ivDoneAnim.setAnimationListener(new anmDone());
        //Change COLOR
        ivDone.setColorFilter(getResources().getColor(R.color.progress_color), PorterDuff.Mode.MULTIPLY);
        rocketImageOut.setColorFilter(getResources().getColor(R.color.progress_color), PorterDuff.Mode.MULTIPLY);
        rocketImage.setColorFilter(getResources().getColor(R.color.progress_color), PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Starts the ripple and pops the outer ring in over 400 ms. ScaleX and ScaleY go 0 → 1.2 → 1.0
     * together, so it overshoots slightly and then settles at full size.
     */
    private void initRippleBackgound() {
        RippleBackground rippleBackground = findViewById(R.id.charge_boost_ripple_background);
        rippleBackground.startRippleAnimation();
        AnimatorSet set = new AnimatorSet();
        set.setDuration(400);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        List<Animator> lst = new ArrayList<>();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rocketImageOut, "ScaleX", 0f, 1.2f, 1.0f);
        lst.add(objectAnimator);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rocketImageOut, "ScaleY", 0f, 1.2f, 1.0f);
        lst.add(animator2);
        set.playTogether(lst);
        set.start();
    }

    /**
     * Runs on the main thread once per published package. The scanning label updates first. If the
     * icon lookup throws NameNotFoundException, nothing is added and curIndex does not advance.
     */
    public void getImageApp(final TaskInfo item) {
        tvScan.setText(getString(R.string.pc_scanning) + ": " + item.getTitle());
        try {
            Drawable ic = getPackageManager().getApplicationIcon(item.getPackageName());

            // nextInt((3 - 1) + 1) is nextInt(3), giving 0, 1 or 2: one of the three gravities in
            // the current row.
            int idx = new Random().nextInt((arrGravity1.length - 1) + 1);
            int size = (int) getResources().getDimension(R.dimen.icon_size);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.height = size;
            params.width = size;
            // Example: with curIndex 2 and idx 1, the icon sits at RIGHT | CENTER_VERTICAL inside
            // the third container.
            params.gravity = arrGravitys[curIndex][idx];

            Animation scanAnimation = null;
            if (curIndex == 0)
                scanAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_item_optimize_1);
            else if (curIndex == 1)
                scanAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_item_optimize_2);
            else if (curIndex == 2)
                scanAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_item_optimize_3);
            else if (curIndex == 3)
                scanAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_item_optimize_4);
            else
                scanAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_item_optimize_0);

            final ImageView imageView = new ImageView(this);
            // The icon goes into the current container before curIndex moves on, so the animation
            // choice and the container always match.
            chargeBoostContainers[curIndex].addView(imageView, params);

            curIndex++;
            if (curIndex >= chargeBoostContainers.length) {
                curIndex = 0;
            }
            imageView.setImageDrawable(ic);
            imageView.startAnimation(scanAnimation);
            scanAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the icon once its fly-out ends, so it does not stay visible at the
                    // animation's end position.
                    imageView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (PackageManager.NameNotFoundException e) {
        }
    }


    @Override
    public void onBackPressed() {
        // Back stops the scan: no more processes are killed and no more icons are posted.
        loadRunningTask.cancel(true);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Each strategy branch filters packages, kills and publishes each match, then sleeps 150 ms.
     * Every loop checks isCancelled so that onBackPressed can stop it.
     */
    private class LoadRunningTask extends AsyncTask<Void, TaskInfo, Void> {
        int temp = 0;

        /**
         * Runs on the main thread when the task is created in onCreate. It fills the activity
         * fields that doInBackground reads later.
         */
        private LoadRunningTask() {
            mPackageManager = getPackageManager();
            mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }


        public Void doInBackground(Void... params) {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
            // Up to API 21, process names are used as package names. A name that is not a package,
            // such as one with a ":suffix", makes getApplicationInfo throw, and the catch below
            // skips it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                    try {
                        if (mPackageManager == null || isCancelled()) {
                            break;
                        }
                        String packageName = processInfo.processName;
                        ApplicationInfo app = mPackageManager.getApplicationInfo(processInfo.processName, 0);
                        // Names containing this app's own package name are skipped first. Because
                        // && short-circuits, the Utils checks run only for other packages.
                        if (!packageName.contains(getPackageName()) && Utils.isUserApp(app) && Utils.checkLockedItem(cooler.this, packageName)) {
                            TaskInfo tInfo = new TaskInfo(cooler.this, app);
                            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES
                            // permission and only affects processes the system considers
                            // background.
                            mActivityManager.killBackgroundProcesses(tInfo.getAppinfo().packageName);
                            // Queues the package for onProgressUpdate on the main thread. The
                            // thread does not wait for the icon to be shown.
                            publishProgress(tInfo);

                            //set Delay to steamup Image on Screen
                            try {
                                // Spaces the icons 150 ms apart so each fly-out is visible.
                                // cancel(true) interrupts this sleep; the exception is caught, and
                                // the next iteration's isCancelled check ends the loop.
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception ex) {
                    }
                }

                return null;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // From API 22 to 25, one entry is returned per running service. A package with
                // several services passes the filter once per service, so it is killed and shown
                // more than once.
                for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
                    try {
                        if (mPackageManager == null || isCancelled()) {
                            break;
                        }
                        // Only the package name is used from this PackageInfo. The application
                        // info is fetched separately below.
                        PackageInfo pkg = mPackageManager.getPackageInfo(runningServiceInfo.service.getPackageName(), PackageManager.GET_ACTIVITIES);

                        if (pkg != null) {
                            ApplicationInfo app = mPackageManager.getApplicationInfo(pkg.packageName, 0);
                            String packageName = pkg.packageName;
                            if (!packageName.contains(getPackageName()) && Utils.isUserApp(app) && Utils.checkLockedItem(cooler.this, packageName)) {

                                TaskInfo tInfo = new TaskInfo(cooler.this, app);
                                mActivityManager.killBackgroundProcesses(tInfo.getAppinfo().packageName);
                                cooler.this.getPackageManager().getApplicationIcon(tInfo.getPackageName());
                                publishProgress(tInfo);

                                //set Delay to steamup Image on Screen
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    } catch (Exception ex) {

                    }
                }

                return null;
            }
            // From Oreo on, installed packages are scanned instead of running ones. A package
            // qualifies only if its services array is non-null and non-empty.
            for (PackageInfo installedPackage : cooler.this.getPackageManager().getInstalledPackages(21375)) {
                if (mPackageManager == null || isCancelled()) {
                    break;
                }

                try {
                    ApplicationInfo app = mPackageManager.getApplicationInfo(installedPackage.packageName, 0);
                    ServiceInfo[] serviceInfos = installedPackage.services;
                    // The conditions are checked in order, so the Utils calls are skipped for
                    // packages without services and for this app itself.
                    if (serviceInfos != null
                            && serviceInfos.length > 0
                            && !installedPackage.packageName.contains(getPackageName())
                            && Utils.isUserApp(app)
                            && Utils.checkLockedItem(cooler.this, installedPackage.packageName)) {
                        TaskInfo tInfo = new TaskInfo(cooler.this, app);
                        mActivityManager.killBackgroundProcesses(tInfo.getAppinfo().packageName);
                        publishProgress(tInfo);

                        //set Delay to steamup Image on Screen
                        try {
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }


        /**
         * Each publishProgress call passes one TaskInfo, so only the first element is needed.
         */
        public void onProgressUpdate(TaskInfo... tInfos) {
            getImageApp(tInfos[0]);
            super.onProgressUpdate(tInfos);
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * On the end of the rocket rotation, hides the scan label and the rocket's parent view and
     * swaps in the rocket drawable. It then starts the shared done animation on both the check
     * mark and the "done" text.
     */
    class anmRotate implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            tvScan.setVisibility(View.GONE);
            rocketImageOut.setImageResource(R.drawable.ic_rocket);
            ((View) rocketImage.getParent()).setVisibility(View.GONE);
            ivDone.setVisibility(View.VISIBLE);
            ivDone.startAnimation(ivDoneAnim);
            tvResult.setText(getResources().getString(R.string.done));
            tvResult.startAnimation(ivDoneAnim);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * On the end of the done animation, shows an interstitial when the installer check passes. It
     * then hides the scan panel, saves the timestamp and opens the result screen.
     */
    class anmDone implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The interstitial is only attempted when the app was installed by one of the two
            // packages listed in verifyInstallerId.
            if (verifyInstallerId(getApplicationContext())) {
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else {
                    createInterstitialAd();
                    interstitialAd.showAd();
                }
            }

            Animation zoomin = AnimationUtils.loadAnimation(cooler.this, R.anim.zoom_in);
            lrScan.startAnimation(zoomin);
            lrScan.setVisibility(View.GONE);
            // The timestamp is written before the result screen opens, so the time is stored even
            // if the user leaves straight away.
            saveData();
            final String title = getString(R.string.cpu_cooler);
            final String result1 = getString(R.string.done) + "!";
            final String result2 = getString(R.string.cpu_cooled);
            // The result screen receives three string extras: the screen title, the "done!" text
            // and the cooled message.
            Intent intent = new Intent(cooler.this, result.class);
            intent.putExtra("Title", title);
            intent.putExtra("result1", result1);
            intent.putExtra("result2", result2);


            safedkStartActivity(cooler.this, intent);
            // Finishing removes this screen from the back stack, so Back from the result screen
            // does not reopen the scan.
            cooler.this.finish();
        }
        /**
         * Logs the call through Logger.d, then starts the activity unless the intent is null.
         */
        public void safedkStartActivity(cooler activity, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/telvavel/battery/saver/cooler;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
    @Override
    public void onAdLoaded(final MaxAd maxAd)
    {
        // Resetting the counter makes the next failure start the backoff again at 2 seconds.
        retryAttempt = 0;
    }
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        retryAttempt++;
        // Delay = 2^min(6, n) seconds. Example: the first failure waits 2 s, the third waits 8 s,
        // and the sixth and later failures wait 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No retry once the screen is gone.
                if (!isDestroyed()) {
                    interstitialAd.loadAd();
                }
            }
        }, delayMillis );
    }
    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        // After a failed display, a new load is started so a later show has an ad ready.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) { }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // Preloads the next ad once the shown one is dismissed.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) { }
    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate. If the ad created there has not finished
        // loading, it is replaced by a new instance that starts loading again.
        if(!interstitialAd.isReady())
        {
            createInterstitialAd();
        }
    }
    /**
     * Each call drops the previous instance, registers this activity as the listener and starts a
     * load at once.
     */
    void createInterstitialAd()
    {
        interstitialAd = new com.applovin.mediation.ads.MaxInterstitialAd("YOUR_AD_UNIT_ID" , this );
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }
    /**
     * Returns true only when the installer package name exactly matches one of the two listed
     * names. A null installer, as with apps installed outside a store, returns false.
     */
    boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }

}
