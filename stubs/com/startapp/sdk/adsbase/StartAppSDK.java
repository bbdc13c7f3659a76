// Stand-in for the ad SDK (com.startapp.sdk), an ad service that no registry serves. It shows no
// ads; it only keeps what the app tells it, in plain fields that a test can read.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    /** The app id given to init, null before. */
    public static String appId;
    /** The last consent given, null before any. */
    public static Boolean userConsent;

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        userConsent = enabled;
    }
}
