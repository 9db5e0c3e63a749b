// Stand-in for the Google Mobile Ads SDK, which is not served here: it never loads an ad, so no ad
// is shown. Only the members that the app calls are here.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /** No ad is ever loaded, so neither the unit id nor the listener is kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** No ad service is reached, so the ad never loads and the listener is never called. */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false, unlike the SDK once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
