// Stand-in for the ad SDK (com.startapp.sdk), an ad service that no registry serves. It shows no
// ads; it only keeps what the app tells it, in plain fields that a test can read.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.sdk.ads.splash.SplashConfig;

public class StartAppAd {

    /** How many back presses the SDK has seen. */
    public static int backPresses;
    /** Whether the app turned the SDK's own splash off. */
    public static boolean splashDisabled;
    /** The config of the last splash asked for, null before any. */
    public static SplashConfig splashConfig;
    /** The last auto-interstitial preferences, null before any. */
    public static AutoInterstitialPreferences autoInterstitialPreferences;

    public static void onBackPressed(Context context) {
        backPresses++;
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
        splashConfig = config;
    }

    public static void disableAutoInterstitial() {
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
        autoInterstitialPreferences = preferences;
    }
}
