// Stand-in for the Google Mobile Ads SDK, which is not served here: it never loads an ad, so no ad
// is shown. Only the members that the app calls are here.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /** No video is ever loaded, so the listener is not kept. */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    /** No ad service is reached, so the video never loads and the listener is never called. */
    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    /**
     * Always false, unlike the SDK after loading.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /** Nothing is loaded or kept, so there is nothing to release. */
    public void destroy(Context context) {
    }
}
