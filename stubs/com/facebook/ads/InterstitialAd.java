// Stand-in for the ad network's interstitial: it never loads, so show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    /**
     * Always false here, unlike the library, which shows a loaded ad and returns true.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
