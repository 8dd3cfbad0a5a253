// Stand-in for the Facebook Audience Network ad service, which is not rebuilt: it never loads an ad,
// so isAdLoaded always answers false and callers take their no-ad branch.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * The listener is dropped, so onInterstitialDismissed never runs, whereas the real ad calls it
     * when a shown interstitial closes.
     */
    public void setAdListener(AbstractAdListener listener) {
    }

    public boolean show() {
        return false;
    }
}
