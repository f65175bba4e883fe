/*
 * Runs a timed rocket-launch animation, then shows an interstitial ad and opens the result screen.
 * onCreate starts the ad load, the shake, rocket and smoke animations, and two background threads.
 * Those threads sleep for 2 s and 3 s, then post their UI work through runOnUiThread. The ad
 * object is created in onCreate and replaced in onResume when it is not ready, and the listener
 * callbacks reload it after it is hidden or fails to display. Once the result screen opens,
 * saveData records the current time under the key "opti3" in the "sharedPrefs" file.
 */
package com.telvavel.battery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.telvavel.battery.saver.MainActivity;
import com.telvavel.battery.saver.R;
import com.telvavel.battery.saver.result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class booster extends AppCompatActivity implements MaxAdListener {
    ImageView smooke,rocket,firerocket;
    RelativeLayout containerrock;
    /**
     * Shared by onCreate, onResume, the delayed UI step and the listener callbacks; each run of
     * createInterstitialAd replaces it with a new instance.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive load failures to grow the retry delay, and goes back to zero on a
     * successful load.
     */
    private int retryAttempt;
    private final String TAG = MainActivity.class.getSimpleName();
    Context mcontext;
    String fb_inter_booster,fb_native1,fb_nativebig,admobe_inter_booster;
    /**
     * Name of the preferences file that saveData writes to.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booster);
        // Starts loading early, so the ad has the 3 s of animation to become ready before the
        // delayed step tries to show it.
        createInterstitialAd();
        smooke = findViewById(R.id.smooke);
        rocket = findViewById(R.id.rocketcontainer);
        containerrock = findViewById(R.id.containerrock);
        getSupportActionBar().hide();
        mcontext = this;

        // The float constructor takes absolute pixel offsets, so the rocket is held 2000 px below
        // its laid-out position for 2 s, which keeps it off screen before launch.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
                2000, 2000);

        animation.setDuration(2000);
        animation.setRepeatCount(0);
        final Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shakeanimation);
        containerrock.startAnimation(animShake);
        rocket.startAnimation(animation);


        // After 2 s, when the hold animation ends, this slides the rocket from 2000 px below back
        // into place over 500 ms. The view is touched only inside runOnUiThread because views
        // belong to the main thread.
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {

                    Thread.sleep(2000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,
                                    2000, 0f);

                            animation.setDuration(500);
                            animation.setRepeatCount(0);
                            rocket.startAnimation(animation);

                        }
                    });
                }catch (InterruptedException e){
                    e.printStackTrace();
                }

            }
        };
        thread.start();



        // After the rocket launch, show the ad and open the result screen
        Thread secondthread = new Thread(){
            @Override
            public void run() {
                try {
                    // Waits 3 s before leaving this screen, which is 500 ms after the rocket
                    // finishes arriving at 2.5 s.
                    Thread.sleep(3000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing opens once the user has left this screen.
                            if (isFinishing()) {
                                return;
                            }
                            // The ad is shown only when one of the two installers accepted by
                            // verifyInstallerId installed the app; otherwise the result screen
                            // opens with no ad.
                            if (verifyInstallerId(getApplicationContext())) {
                                if (interstitialAd.isReady()) {
                                    interstitialAd.showAd();
                                } else {
                                    // Replaces the instance with a new one that starts its own
                                    // load, then calls showAd on it at once.
                                    createInterstitialAd();
                                    interstitialAd.showAd();
                                }
                            }
                            String title = getString(R.string.ram_booster);
                            String finalresult1 =  getString(R.string.done) +"!";
                            String finalresult2 = getString(R.string.ram_freed);
                            // The result screen gets its title and two result lines from string
                            // resources, and it opens whether or not an ad was shown.
                            Intent intent = new Intent(booster.this, result.class);
                            intent.putExtra("Title",title);
                            intent.putExtra("result1",finalresult1);
                            intent.putExtra("result2",finalresult2);
                            startActivity(intent);
                            // Runs after startActivity, so the stored time marks when the boost
                            // result was shown.
                            saveData();

                        }
                    });
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        };
        secondthread.start();





        // Slides the smoke 1000 px to the right over 2 s, the same length as the rocket's hold.
        TranslateAnimation smookeanim = new TranslateAnimation(0f, 1000,0,0);
        smookeanim.setDuration(2000);
        smookeanim.setRepeatCount(0);
        smooke.startAnimation(smookeanim);

    }
    /**
     * Builds the time through a Calendar set to currentTimeMillis, so the stored value equals that
     * millisecond count; apply writes it asynchronously.
     */
    public void saveData() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Calendar cal_now = Calendar.getInstance();
        cal_now.setTime(new Date(System.currentTimeMillis()));
        long timeInMilliseconds = cal_now.getTimeInMillis();
        editor.putLong("opti3", timeInMilliseconds);
        editor.apply();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Interstitial ad failed to load
        // We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        retryAttempt++;
        // The delay is 2^min(6, attempts) seconds: 1 failure gives 2 s, 3 failures give 8 s, and 6
        // or more stay at 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( ( long ) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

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
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Reloads so that a later showAd has content after a failed display.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd ad)
    {

    }

    @Override
    public void onAdClicked(final MaxAd ad)
    {

    }

    @Override
    public void onAdHidden(final MaxAd ad)
    {
        // Loading again after the ad closes keeps one ready for the next showAd.
        interstitialAd.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate. An instance that is
        // not ready yet is replaced by a new one with its own load, and the empty branch leaves a
        // ready ad alone.
        if (interstitialAd.isReady()){

        }else {
            createInterstitialAd();
        }
    }
    /**
     * The listener is set before loading so that the load result reaches onAdLoaded or
     * onAdLoadFailed.
     */
    void createInterstitialAd() {
        interstitialAd = new MaxInterstitialAd( "YOUR_AD_UNIT_ID", this );
        interstitialAd.setListener(this);

        // Load the first ad
        interstitialAd.loadAd();
    }


    /**
     * Asks the package manager which package installed this app. A null result, as for an app with
     * no recorded installer, gives false, and so does any name other than the two listed.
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
