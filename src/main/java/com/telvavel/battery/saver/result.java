/*
 * Shows the result screen after an operation, filling the action-bar title and two text lines from
 * the launching intent's "Title", "result1" and "result2" extras. In onCreate, a native ad is
 * loaded into a shimmering placeholder only when the installer check passes, and an interstitial
 * is always created with this activity as its listener. Failed interstitial loads retry after
 * growing delays, and a hidden or failed display loads the next ad. A five-star strip tints the
 * stars on touch and, after a half-second sleep on a background thread, opens the store listing
 * for five stars or a mail composer for fewer. Every activity start goes through a method named
 * safedkStartActivity, and each exit button starts another screen and then finishes this one.
 */
package com.telvavel.battery.saver;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.consent.ConsentForm;
import com.google.android.gms.ads.AdLoader;
import com.telvavel.battery.booster;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implementing MaxAdListener lets createInterstitialAd pass this activity as the interstitial's
 * listener, so onAdLoaded, onAdLoadFailed, onAdHidden and the other callbacks below all belong to
 * the interstitial, not to the native ad.
 */
public class result extends AppCompatActivity implements MaxAdListener{
    private final String TAG = MainActivity.class.getSimpleName();
    private TextView resultstatus_title,resulttitle;
    Context context;
    Context mcontext;
    ConsentForm form;
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive interstitial load failures. onAdLoadFailed raises it and uses it as the
     * exponent of the retry delay, and onAdLoaded resets it to 0.
     */
    private int retryAttempt;
    private MaxAdView adView;
    AdLoader adLoader;
    ShimmerFrameLayout shimmer;
    TextView ads_loading_txt;
    String  fb_native1, fb_nativeresult, fb_result1;
    /**
     * Holds the native ad currently on screen, so the loader can destroy it when a newer ad
     * replaces it.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The dialog is built and shown inside a try, so a failure while building or showing it is
        // only printed. With a threshold of 5, the library picks which of the two listeners below
        // runs for a submitted rating.
        if(id == R.id.rateus_menu) {
            try {
                RatingDialog ratingDialog = new RatingDialog.Builder(this)
                        .threshold(5)
                        .title(getString(R.string.rating_msg))
                        .titleTextColor(R.color.black)
                        .positiveButtonText(getString(R.string.not_now))
                        .negativeButtonText(getString(R.string.never))
                        .positiveButtonTextColor(R.color.colorPrimary)
                        .negativeButtonTextColor(R.color.grey_500)
                        .formTitle(getString(R.string.feedback))
                        .formHint(getString(R.string.improuvment_msg))
                        .formSubmitText(getString(R.string.submit))
                        .formCancelText(getString(R.string.cancel))
                        .ratingBarColor(R.color.yellow)
                        .playstoreUrl("http://play.google.com/store/apps/details?id=com.example.fastcharger.booster")
                        .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
                            @Override
                            public void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
                                // mcontext is assigned in onCreate, which has already run by the
                                // time any menu item can be chosen.
                                Uri uri = Uri.parse("market://details?id=" + mcontext.getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                // NO_HISTORY keeps the store screen out of this task's back stack,
                                // and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                try {
                                    safedkStartActivity(result.this, goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    // Reached when no installed app handles the market scheme. The
                                    // same listing is then opened as a web page in whatever app
                                    // handles http links.
                                    safedkStartActivity(result.this, new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + mcontext.getPackageName())));
                                }

                                ratingDialog.dismiss();
                            }
                        })
                        .onThresholdFailed(new RatingDialog.Builder.RatingThresholdFailedListener() {
                            @Override
                            public void onThresholdFailed(RatingDialog ratingDialog, float rating, boolean thresholdCleared) {

                                // ACTION_SENDTO with a mailto URI limits the chooser to mail apps,
                                // so the user writes feedback by mail instead of going to the
                                // store.
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                                emailIntent.setData(Uri.parse("mailto:" + "support@mail.example"));
                                try {
                                    safedkStartActivity(result.this, emailIntent);
                                } catch (ActivityNotFoundException e) {
                                    // When no mail app is installed, the address is shown in a
                                    // toast instead.
                                    Toast.makeText(result.this, "please send us your feedback at support@mail.example", Toast.LENGTH_SHORT).show();
                                }
                                ratingDialog.dismiss();
                            }
                        })
                        .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                            @Override
                            public void onRatingSelected(float rating, boolean thresholdCleared) {

                            }
                        })
                        .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                            @Override
                            public void onFormSubmitted(String feedback) {

                            }
                        }).build();

                ratingDialog.show();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(id == R.id.contact_menu) {
             // Opens the same mail composer as a low rating, with the same toast fallback.
             Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + "support@mail.example"));
            try {
                safedkStartActivity(this, emailIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(result.this, "please send us your feedback at support@mail.example", Toast.LENGTH_SHORT).show();
            }
        }
        if(id == R.id.moreapps_menu) {
            // Opens the developer's page in the store app, with the same flags as the listing, and
            // falls back to the web page when no store app is present.
            Uri uri = Uri.parse("market://developer?id=Sample+Developer");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                safedkStartActivity(this, goToMarket);
            } catch (ActivityNotFoundException e) {
                safedkStartActivity(this, new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
            }

        }
        if(id == R.id.privacy_menu) {
            // The privacy page has no fallback, so an ActivityNotFoundException here is not caught
            // in this method.
            safedkStartActivity(this, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://privacy.example/home")));

        }
        // Handled items also fall through to the base class, so the return value always comes from
        // super.
        return super.onOptionsItemSelected(item);
    }
    boolean interload=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Shimmer starts before any ad is requested. Only onNativeAdLoaded stops it and hides the
        // loading text, so both stay visible if no native ad arrives.
        shimmer =  findViewById(R.id.shimmer_view_container);
        shimmer.startShimmer();
        ads_loading_txt=findViewById(R.id.ads_loading_txt);

        // Only the native ad depends on the installer check here. The interstitial is always
        // created, but okclick shows it only when the same check passes.
        if(verifyInstallerId(result.this)) {
            createNativeAd();

        }
       createInterstitialAd();

        // Must be set before any star or menu handler runs, because their store URIs are built
        // from mcontext's package name.
        mcontext=this;
        // Each getStringExtra returns null when the launcher did not supply that extra.
        String title=getIntent().getStringExtra("Title");
        String result1=getIntent().getStringExtra("result1");
        String result2=getIntent().getStringExtra("result2");

        getSupportActionBar().setTitle(title);
        resultstatus_title=findViewById(R.id.resultstatutitle);
        resulttitle=findViewById(R.id.resulttitle);
        resultstatus_title.setText(result1);
        resulttitle.setText(result2);


        // Each touch listener colours the touched star and those before it yellow and the rest
        // grey_400. For example, touching star3 makes stars 1 to 3 yellow and stars 4 and 5 grey.
        ImageView _5star = findViewById(R.id.stars5);
        ImageView _4star = findViewById(R.id.star4);
        ImageView _3star = findViewById(R.id.star3);
        ImageView _2star = findViewById(R.id.star2);
        ImageView _1star = findViewById(R.id.star1);

        // Only five stars lead to the store listing. Every other star opens the feedback mail
        // composer.
        _5star.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                _5star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _4star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _3star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _2star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _1star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                // The 500 ms sleep runs off the UI thread, so the new tint is drawn before the
                // store opens. startActivity is called from this background thread through the
                // activity.
                Thread background = new Thread() {
                    public void run() {

                        try {
                            sleep(500);
                            Uri uri = Uri.parse("market://details?id=" + mcontext.getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                            try {
                                safedkStartActivity(result.this, goToMarket);
                            } catch (ActivityNotFoundException e) {
                                safedkStartActivity(result.this, new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + mcontext.getPackageName())));
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // This thread-local copy shadows the static helper inside run(), with the same
                    // logging and null check.
                    public void safedkStartActivity(result activity, Intent intent) {
                        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/telvavel/battery/saver/result;->startActivity(Landroid/content/Intent;)V");
                        if (intent == null) {
                            return;
                        }
                        activity.startActivity(intent);
                    }

                };
                background.start();
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        // Four stars turns the fifth star grey and sends the user to the mail composer instead of
        // the store.
        _4star.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                _5star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _4star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _3star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _2star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _1star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                Thread background = new Thread() {
                    public void run() {

                        try {
                            sleep(500);
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                            emailIntent.setData(Uri.parse("mailto:" + "support@mail.example"));
                            try {
                                safedkStartActivity(result.this, emailIntent);
                            } catch (ActivityNotFoundException e) {
                                // This catch runs on the background thread, and a Toast has to be
                                // shown from the UI thread, so it is posted through runOnUiThread.
                                runOnUiThread(() -> Toast.makeText(result.this, "please send us your feedback at support@mail.example", Toast.LENGTH_SHORT).show());
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    public void safedkStartActivity(result activity, Intent intent) {
                        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/telvavel/battery/saver/result;->startActivity(Landroid/content/Intent;)V");
                        if (intent == null) {
                            return;
                        }
                        activity.startActivity(intent);
                    }

                };
                background.start();
                return false;
            }
        });


        // Three stars: stars 4 and 5 grey, then the mail composer, as with four stars.
        _3star.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                _5star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _4star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _3star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _2star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _1star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                Thread background = new Thread() {
                    public void run() {

                        try {
                            sleep(500);
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                            emailIntent.setData(Uri.parse("mailto:" + "support@mail.example"));
                            try {
                                safedkStartActivity(result.this, emailIntent);
                            } catch (ActivityNotFoundException e) {
                                runOnUiThread(() -> Toast.makeText(result.this, "please send us your feedback at support@mail.example", Toast.LENGTH_SHORT).show());
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    public void safedkStartActivity(result activity, Intent intent) {
                        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/telvavel/battery/saver/result;->startActivity(Landroid/content/Intent;)V");
                        if (intent == null) {
                            return;
                        }
                        activity.startActivity(intent);
                    }

                };
                background.start();
                return false;
            }
        });
        // Two stars: stars 3 to 5 grey, then the mail composer.
        _2star.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                _5star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _4star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _3star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _2star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                _1star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                Thread background = new Thread() {
                    public void run() {

                        try {
                            sleep(500);
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                            emailIntent.setData(Uri.parse("mailto:" + "support@mail.example"));
                            try {
                                safedkStartActivity(result.this, emailIntent);
                            } catch (ActivityNotFoundException e) {
                                runOnUiThread(() -> Toast.makeText(result.this, "please send us your feedback at support@mail.example", Toast.LENGTH_SHORT).show());
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    public void safedkStartActivity(result activity, Intent intent) {
                        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/telvavel/battery/saver/result;->startActivity(Landroid/content/Intent;)V");
                        if (intent == null) {
                            return;
                        }
                        activity.startActivity(intent);
                    }

                };
                background.start();
                return false;
            }
        });
        // One star: the same mail flow, but the thread is started before the tint is applied.
        _1star.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Thread background = new Thread() {
                    public void run() {

                        try {
                            sleep(500);
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                            emailIntent.setData(Uri.parse("mailto:" + "support@mail.example"));
                            try {
                                safedkStartActivity(result.this, emailIntent);
                            } catch (ActivityNotFoundException e) {
                                runOnUiThread(() -> Toast.makeText(result.this, "please send us your feedback at support@mail.example", Toast.LENGTH_SHORT).show());
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    public void safedkStartActivity(result activity, Intent intent) {
                        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/telvavel/battery/saver/result;->startActivity(Landroid/content/Intent;)V");
                        if (intent == null) {
                            return;
                        }
                        activity.startActivity(intent);
                    }

                };
                background.start();
                // The tint still lands first in practice, because the thread sleeps 500 ms before
                // starting the mail activity.
                _5star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _4star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _3star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _2star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey_400)));
                _1star.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.yellow)));
                return false;
            }
        });


        ImageView close = findViewById(R.id.closerating);
        CardView cardView = findViewById(R.id.ratingcontainer);
        // GONE hides the rating card and also frees the space it took in the layout.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cardView.setVisibility(View.GONE);

            }
        });
    }
    /**
     * Returns true only when the installing package is one of the two listed. A null installer,
     * such as for a sideloaded install, gives false. It uses the application context and is
     * otherwise the same as verifyInstallerId(Context).
     */
    boolean verifyInstallerId(){
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        String installer = getApplicationContext().getPackageManager().getInstallerPackageName(getApplicationContext().getPackageName());
        return installer != null && validInstallers.contains(installer);
    }

    public void okclick(View view) {
        // isReady is true only after onAdLoaded, so the ad is skipped when it has not loaded.
        // MainActivity is started and this screen finished right after showAd, without waiting for
        // the ad to close.
        if(verifyInstallerId() && interstitialAd.isReady()){
            interstitialAd.showAd();
        }

        safedkStartActivity(result.this,new Intent(result.this, MainActivity.class));
        finish();
    }


    void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        // Native ads get one load attempt. The failure callback below is empty, so there is no
        // retry.
        nativeAdLoader = new MaxNativeAdLoader( "YOUR_NATIVE_AD_UNIT_ID", this  );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad to prevent memory leaks
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
                // These two calls run only after a successful load, which ends the placeholder
                // state begun in onCreate.
                ads_loading_txt.setVisibility(View.GONE);
                shimmer. hideShimmer();
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        } );
        nativeAdLoader.loadAd();

    }


    /**
     * This Context form is the one onCreate calls with the activity itself. The package manager
     * lookup is the same as in the no-argument form.
     */
    boolean verifyInstallerId(Context context){
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }
    @Override
    protected void onDestroy() {
         finish();
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // Back goes to MainActivity rather than to the previous screen, and finish removes this
        // result screen from the stack.
        safedkStartActivity(result.this,new Intent(result.this, MainActivity.class));
        finish();
    }

    public void cool(View view) {
        // cool and coolresult do the same thing: open the cooler screen and finish this one.
        safedkStartActivity(result.this, new Intent(result.this, cooler.class));
        finish();
    }

    public void boost(View view) {
        // booster comes from the com.telvavel.battery package, not from this saver package.
        safedkStartActivity(result.this, new Intent(result.this, booster.class));
        finish();
    }

    public void coolresult(View view) {
        safedkStartActivity(result.this, new Intent(result.this, cooler.class));
        finish();
    }
  @Override
    public void onAdLoaded(MaxAd ad) {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdClicked(MaxAd ad) {}
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Interstitial ad failed to load
        // Retry with exponentially higher delays, up to a maximum delay of 64 seconds

        retryAttempt++;
        // The delay is 2^min(6, retryAttempt) seconds. Failure 1 waits 2000 ms, failure 3 waits
        // 8000 ms, and failure 7 or later caps the exponent at 6, giving 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The no-argument Handler posts to the looper of the thread running this callback.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // No retry once the screen is gone.
                if (!isDestroyed()) {
                    interstitialAd.loadAd();
                }
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    @Override
    public void onAdDisplayFailed(MaxAd ad, final MaxError error)
    {
        // Interstitial ad failed to display. Load the next ad
        interstitialAd.loadAd();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Loading again after the ad is dismissed keeps an ad ready for the next okclick.
        interstitialAd.loadAd();
    }

    void createInterstitialAd()
    {
        interstitialAd = new MaxInterstitialAd( "YOUR_INTERSTITIAL_AD_UNIT_ID", this );
        // The listener is set before the first loadAd so that load's success or failure reaches
        // the callbacks above.
        interstitialAd.setListener( this );

        // Load the first ad
        interstitialAd.loadAd();
    }
    /**
     * Logs the call, returns without doing anything for a null intent, and otherwise calls
     * startActivity. An ActivityNotFoundException still reaches the caller, which catches it only
     * where a fallback exists.
     */
    public static void safedkStartActivity(result activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/telvavel/battery/saver/result;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        activity.startActivity(intent);
    }

}
