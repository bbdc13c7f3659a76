// Stand-in for the ad SDK (com.startapp.sdk), an ad service that no registry serves: it keeps
// the splash theme.
package com.startapp.sdk.ads.splash;

public class SplashConfig {

    public enum Theme { OCEAN }

    public Theme theme;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }
}
