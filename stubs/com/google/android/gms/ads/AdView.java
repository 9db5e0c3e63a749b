// Stand-in for the Google Mobile Ads SDK, which is not served here: it never loads an ad, so no ad
// is shown. Only the members that the app calls are here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The banner view: it stays empty, and so takes no room when its height wraps its content. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
