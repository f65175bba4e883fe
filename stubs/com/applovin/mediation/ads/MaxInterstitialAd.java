// Stand-in for the AppLovin MAX ad SDK (not served by a public registry): an ad network is not rebuilt here, so no ad ever loads.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
    }

    /** Requests nothing: no ad network is reached. */
    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    /** Shows nothing. */
    public void showAd() {
    }
}
