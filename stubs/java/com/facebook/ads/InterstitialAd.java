// Stand-in for Facebook Audience Network (not served here): nothing asks it for an ad, so it is
// never loaded. See README.md.
package com.facebook.ads;

public class InterstitialAd {

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
