package com.bridaren.callerannouncer.utils;

import android.app.Activity;
import android.content.Context;

import com.bridaren.callerannouncer.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the ads that the screens share: the banner of a screen, and a full-screen ad.
 */
public class AdmobUtils {

    /**
     * Loads the banner (R.id.adView) of the activity's layout.
     */
    public static void loadAdsBanner(Activity activity) {
        // The activity's layout must hold an AdView with this id, or adView is null here.
        AdView adView = (AdView) activity.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a full-screen ad and shows it once it has loaded.
     */
    public static void loadAdsFull(Context context) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        // Shown as soon as it loads, over whatever screen is then on top; each call loads and
        // shows a separate ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
