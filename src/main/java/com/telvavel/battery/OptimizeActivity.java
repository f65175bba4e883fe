/*
 * Runs a battery-optimisation screen that stops background processes of other user apps and shows
 * the progress with animated app icons, then opens a result screen. onCreate starts an
 * interstitial ad load, sets up the views and starts LoadRunningTask on a background thread. The
 * rocket animation and the task run side by side: the task sends each app it stops to getImageApp
 * through publishProgress, while the rotate animation's end chains to the done animation. The done
 * animation's end shows the ad if the install came from a listed store, saves a timestamp and
 * hands off to the result activity. Interstitial load failures are retried with growing delays
 * through the MaxAdListener callbacks.
 */
package com.telvavel.battery;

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
import android.view.ViewGroup;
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
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.telvavel.battery.saver.BoosterBaseActivity;
import com.telvavel.battery.saver.R;
import com.telvavel.battery.saver.TaskInfo;
import com.telvavel.battery.saver.Utils;
import com.telvavel.battery.saver.result;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own ad listener, so every interstitial created in createInterstitialAd reports load,
 * hide and failure events back here.
 */
public class OptimizeActivity extends BoosterBaseActivity implements MaxAdListener {

    ImageView rocketImage, rocketImageOut;
    ActivityManager mActivityManager;
    public PackageManager mPackageManager;

    public LinearLayout lrScan;
    public TextView tvScan, tvResult;
    public ImageView ivDone;
    public Animation ivDoneAnim;

    /**
     * Each row holds three gravity positions inside one scan container; getImageApp picks one at
     * random for the icon it adds.
     */
    private int[] arrGravity1 = new int[]{Gravity.CENTER_HORIZONTAL | Gravity.TOP, Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.LEFT | Gravity.BOTTOM};
    private int[] arrGravity2 = new int[]{Gravity.TOP | Gravity.LEFT, Gravity.CENTER_HORIZONTAL | Gravity.TOP, Gravity.RIGHT | Gravity.CENTER_VERTICAL};
    private int[] arrGravity3 = new int[]{Gravity.TOP | Gravity.RIGHT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM};
    private int[] arrGravity4 = new int[]{Gravity.RIGHT | Gravity.BOTTOM, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, Gravity.LEFT | Gravity.CENTER_VERTICAL};
    
    /**
     * Row i matches chargeBoostContainers[i], so both are indexed by curIndex.
     */
    private int[][] arrGravitys = new int[][]{arrGravity1, arrGravity2, arrGravity3, arrGravity4};
    
    FrameLayout.LayoutParams layoutParams, layoutParams2;
    private FrameLayout[] chargeBoostContainers = new FrameLayout[4];
    /**
     * Index of the container that gets the next icon; it wraps 3 to 0, so successive icons go
     * round the four containers in turn.
     */
    private int curIndex = 0;
    String fb_interoptimize=null,admobe_interoptimize;
    Context context,  mcontext;
    private MaxInterstitialAd interstitialAd;
    /**
     * Number of failed loads since the last successful load; it sets the retry back-off.
     */
    private int retryAttempt;
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;
    /**
     * Kept so onBackPressed can cancel the scan.
     */
    private AsyncTask<Void, TaskInfo, Void> loadRunningTask;


    /**
     * Stores the current time in milliseconds under "opti1" in the "sharedPrefs" file; apply()
     * writes it asynchronously.
     */
    public void saveData(){
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("opti1",new Date(System.currentTimeMillis()).getTime());
        editor.apply();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimize);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        // The ad load starts first so it has the whole animation time to finish before anmDone
        // tries to show it.
        createInterstitialAd();
        intView();
        // The scan runs on a background thread alongside the animations; nothing waits for it
        // before the result screen opens.
        loadRunningTask = new LoadRunningTask().execute();

        context = getApplicationContext();

        mcontext = this;


    }

    /**
     * Binds the views and starts the animations whose end listeners drive the rest of the screen.
     */
    public void intView() {
        lrScan = findViewById(R.id.lrScan);
        chargeBoostContainers[0] = findViewById(R.id.fm_scan_container_1);
        chargeBoostContainers[1] = findViewById(R.id.fm_scan_container_2);
        chargeBoostContainers[2] = findViewById(R.id.fm_scan_container_3);
        chargeBoostContainers[3] = findViewById(R.id.fm_scan_container_4);
        tvResult = findViewById(R.id.clean_up_done_tv_result);
        tvScan = findViewById(R.id.tvScan);
        ivDone = findViewById(R.id.clean_done_iv_done);
        rocketImageOut = findViewById(R.id.ivDoneHoloCirular);
        rocketImage = findViewById(R.id.ivScan);
        int size = (int) getResources().getDimension(R.dimen.icon_size);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both fields refer to the same object, so the next three lines set height, width and
        // gravity on one LayoutParams.
        layoutParams2 = layoutParams;
        layoutParams.height = size;
        layoutParams2.width = size;
        layoutParams2.gravity = Gravity.CENTER;
        Animation ivRocketIn = AnimationUtils.loadAnimation(this, R.anim.rote_charge_anim);
        rocketImage.startAnimation(ivRocketIn);
        ivRocketIn.start();
        Animation ivRocketOut = AnimationUtils.loadAnimation(this, R.anim.rote_charge_anim_out);
        rocketImageOut.startAnimation(ivRocketOut);
        ivRocketOut.start();
        initRippleBackgound();
        tvResult.setVisibility(View.VISIBLE);
        ivDoneAnim = AnimationUtils.loadAnimation(this, R.anim.ic_done_anim);
        // The rotate animation's end starts ivDoneAnim, and ivDoneAnim's end leaves the screen, so
        // together these two listeners decide how long the screen stays open.
        ivRocketIn.setAnimationListener(new anmRotate());
        ivDoneAnim.setAnimationListener(new anmDone());
        ivDone.setColorFilter(getResources().getColor(R.color.progress_color), PorterDuff.Mode.MULTIPLY);
        rocketImageOut.setColorFilter(getResources().getColor(R.color.progress_color), PorterDuff.Mode.MULTIPLY);
        rocketImage.setColorFilter(getResources().getColor(R.color.progress_color), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Starts the ripple behind the rocket and pops the outer image in.
     */
    private void initRippleBackgound() {
        ((RippleBackground) findViewById(R.id.charge_boost_ripple_background)).startRippleAnimation();
        AnimatorSet set = new AnimatorSet();
        set.setDuration(400);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayList<Animator> arrayList = new ArrayList<>();
        // Scale goes 0 to 1.2 to 1 over the 400 ms set duration, an overshoot before settling at
        // full size.
        arrayList.add(ObjectAnimator.ofFloat(rocketImageOut, "ScaleX", 0.0f, 1.2f, 1.0f));
        arrayList.add(ObjectAnimator.ofFloat(rocketImageOut, "ScaleY", 0.0f, 1.2f, 1.0f));
        set.playTogether(arrayList);
        set.start();
    }

    /**
     * Runs when the rocket rotation ends: the scanning text and rocket are hidden, and the done
     * mark and the "done" text animate in.
     */
    class anmRotate implements Animation.AnimationListener {
        public void onAnimationEnd(Animation animation) {
            tvScan.setVisibility(View.GONE);
            rocketImageOut.setImageResource(R.drawable.ic_rocket);
            ((View) rocketImage.getParent()).setVisibility(View.GONE);
            ivDone.setVisibility(View.VISIBLE);
            ivDone.startAnimation(ivDoneAnim);
            tvResult.setText(getResources().getString(R.string.done));
            tvResult.startAnimation(ivDoneAnim);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Runs when the done animation ends and leaves the screen.
     */
    class anmDone implements Animation.AnimationListener {
        public void onAnimationEnd(Animation animation) {

            // The ad is shown only when verifyInstallerId finds a listed store as installer;
            // otherwise the screen goes straight to the result.
            if (verifyInstallerId(getApplicationContext())) {
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else {
                    // Replaces the field with a new instance and starts its load, then calls
                    // showAd on that new instance straight away.
                    createInterstitialAd();
                    interstitialAd.showAd();

                }
            }
            // The view is set to GONE right after starting the zoom, so the zoom is the last thing
            // drawn for it.
            lrScan.startAnimation(AnimationUtils.loadAnimation(OptimizeActivity.this, R.anim.zoom_in));
            lrScan.setVisibility(View.GONE);
            // Records the time of this optimisation before leaving.
            saveData();

            String title=getString(R.string.battery_saver);
            String result1=getString(R.string.done)+"!";
            String result2=getString(R.string.battery_saved);
            // The result screen receives its title and two result lines as the "Title", "result1"
            // and "result2" extras.
            Intent intentbattery=new Intent(OptimizeActivity.this,result.class);
            intentbattery.putExtra("Title",title);
            intentbattery.putExtra("result1",result1);
            intentbattery.putExtra("result2",result2);
            startActivity(intentbattery);

            // Finishing removes this screen, so Back from the result screen does not return to it.
            finish();


        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }


    // Kills background processes of user apps and reports each one to the UI
    private class LoadRunningTask extends AsyncTask<Void, TaskInfo, Void> {
        int temp = 0;

        /**
         * Runs on the UI thread when the task is built and fills the outer mPackageManager and
         * mActivityManager that doInBackground reads.
         */
        private LoadRunningTask() {
            mPackageManager = getPackageManager();
            mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        }

        /**
         * Picks the source of candidate apps by SDK level, stops each matching app's background
         * processes and publishes it for display.
         */
        protected Void doInBackground(Void... params) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            // Lollipop and below: the list comes from running app processes, and each process name
            // is looked up as a package name.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
                while (it.hasNext()) {
                    try {
                        // Set in the constructor; a null here, like a cancel on Back, stops the
                        // whole scan rather than skipping one entry.
                        if (mPackageManager == null || isCancelled()) {
                            return null;
                        }
                        String processName = it.next().processName;
                        ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(processName, 0);
                        // Skips this app's own package, apps that Utils.isUserApp rejects and
                        // those failing Utils.checkLockedItem.
                        if (!processName.contains(getPackageName()) && Utils.isUserApp(applicationInfo) && Utils.checkLockedItem(OptimizeActivity.this, processName)) {
                            TaskInfo taskInfo = new TaskInfo(OptimizeActivity.this, applicationInfo);
                            mActivityManager.killBackgroundProcesses(taskInfo.getAppinfo().packageName);
                            publishProgress(taskInfo);
                            try {
                                // The 150 ms pause spaces out the progress updates so each icon
                                // gets its own animation slot.
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Lollipop MR1 up to below O: the list is built from running services, and every
                // entry is checked separately.
                for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                    try {
                        if (mPackageManager == null || isCancelled()) {
                            return null;
                        }
                        PackageInfo packageInfo = mPackageManager.getPackageInfo(runningServiceInfo.service.getPackageName(), PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null) {
                            ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(packageInfo.packageName, 0);
                            if (!packageInfo.packageName.contains(getPackageName()) && Utils.isUserApp(applicationInfo) && Utils.checkLockedItem(OptimizeActivity.this, packageInfo.packageName)) {
                                TaskInfo taskInfo = new TaskInfo(OptimizeActivity.this, applicationInfo);
                                mActivityManager.killBackgroundProcesses(taskInfo.getAppinfo().packageName);
                                getPackageManager().getApplicationIcon(taskInfo.getPackageName());
                                publishProgress(taskInfo);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // O and above: installed packages are scanned instead, and only those declaring at
                // least one service are candidates.
                for (PackageInfo packageInfo : getPackageManager().getInstalledPackages(21375)) {
                    // Unlike the other branches, a cancel here leaves through break and then the
                    // final return null.
                    if (mPackageManager == null || isCancelled()) {
                        break;
                    }
                    try {
                        ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(packageInfo.packageName, 0);
                        ServiceInfo[] serviceInfos = packageInfo.services;
                        if (serviceInfos != null && serviceInfos.length > 0 && !packageInfo.packageName.contains(getPackageName()) && Utils.isUserApp(applicationInfo) && Utils.checkLockedItem(OptimizeActivity.this, packageInfo.packageName)) {
                            TaskInfo taskInfo = new TaskInfo(OptimizeActivity.this, applicationInfo);
                            mActivityManager.killBackgroundProcesses(taskInfo.getAppinfo().packageName);
                            publishProgress(taskInfo);
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Only a missing package is caught here; other exceptions from this branch
                        // end the task.
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Each publishProgress call passes one TaskInfo, so only the first element is used.
         */
        public void onProgressUpdate(TaskInfo... taskInfos) {
            getImageApp(taskInfos[0]);
            super.onProgressUpdate(taskInfos);
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


    /**
     * Shows the app's name in the scan text and flies its icon in one of the four containers.
     */
    public void getImageApp(TaskInfo taskInfo) {
        tvScan.setText(getString(R.string.pc_scanning) + ": " + taskInfo.getTitle());
        // A package that was uninstalled in the meantime throws NameNotFoundException, and then no
        // icon is added for it.
        try {
            Drawable icon = getPackageManager().getApplicationIcon(taskInfo.getPackageName());
            // nextInt(3) gives 0, 1 or 2, one of the three gravities in the row.
            int idx = new Random().nextInt((arrGravity1.length - 1) + 1);
            int size = (int) getResources().getDimension(R.dimen.icon_size);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = size;
            params.width = size;
            params.gravity = arrGravitys[curIndex][idx];
            // Each container has its own fly-in animation matching its side of the screen.
            Animation scanAnimation = curIndex == 0 ? AnimationUtils.loadAnimation(this, R.anim.anim_item_optimize_1) :
                    curIndex == 1 ? AnimationUtils.loadAnimation(this, R.anim.anim_item_optimize_2) :
                            curIndex == 2 ? AnimationUtils.loadAnimation(this, R.anim.anim_item_optimize_3) :
                                    curIndex == 3 ? AnimationUtils.loadAnimation(this, R.anim.anim_item_optimize_4) :
                                            AnimationUtils.loadAnimation(this, R.anim.anim_item_optimize_0);
            final ImageView imageView = new ImageView(this);
            // The icon goes into the container for the current index before the index moves on;
            // for example the fifth icon lands in container 0 again.
            chargeBoostContainers[curIndex].addView(imageView, params);
            curIndex = curIndex + 1;
            if (curIndex >= chargeBoostContainers.length) {
                curIndex = 0;
            }
            imageView.setImageDrawable(icon);
            imageView.startAnimation(scanAnimation);
            // The icon is hidden when its animation ends, so it is shown only during the fly-in.
            scanAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    imageView.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public void onBackPressed() {
        // Back stops the scan: no more processes are killed and no more icons are posted.
        loadRunningTask.cancel(true);
        // cancel(true) also interrupts the worker thread; a sleep in progress throws
        // InterruptedException, and the next loop pass sees isCancelled().
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load resets the back-off, so the next failure waits 2 s again.
        retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

        // Starts loading the next ad as soon as the shown one is closed.
        interstitialAd.loadAd();

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

        retryAttempt++;
        // The delay is 2^min(6, attempts) seconds: 2 s after the first failure, 8 s after the
        // third, and at most 64 s from the sixth failure on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No retry once the screen is gone.
                if (!isDestroyed()) {
                    interstitialAd.loadAd();
                }
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A show failure starts a new load on the same instance.
        interstitialAd.loadAd();
    }
    /**
     * Returns true only when the installer package is one of the two listed names.
     */
    boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));


        // Sideloaded installs usually report a null installer, and the null check below turns that
        // into false.
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());


        // true if the app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this check happens on first start as well as on
        // each return to the screen.
        if (!interstitialAd.isReady()) {

            createInterstitialAd();
        }
    }

    /**
     * Each call replaces interstitialAd with a new instance, registers this activity as its
     * listener and starts its load.
     */
    void createInterstitialAd() {
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", OptimizeActivity.this );
        interstitialAd.setListener(this);
        interstitialAd.loadAd();

    }
}
