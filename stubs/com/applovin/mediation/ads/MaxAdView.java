// Stand-in for the AppLovin MAX ad SDK (not served by a public registry): an ad network is not rebuilt here, so no ad ever loads. Only a field type in the app.
package com.applovin.mediation.ads;

public class MaxAdView {
}
