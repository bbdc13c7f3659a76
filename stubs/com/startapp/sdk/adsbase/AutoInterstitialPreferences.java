// Stand-in for the ad SDK (com.startapp.sdk), an ad service that no registry serves: it keeps
// the seconds between auto interstitials.
package com.startapp.sdk.adsbase;

public class AutoInterstitialPreferences {

    public int secondsBetweenAds;

    public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
        secondsBetweenAds = seconds;
        return this;
    }
}
