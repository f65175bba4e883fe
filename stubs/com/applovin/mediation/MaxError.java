// Stand-in for the AppLovin MAX ad SDK (not served by a public registry): an ad network is not rebuilt here, so no ad ever loads.
package com.applovin.mediation;

public interface MaxError {
}
