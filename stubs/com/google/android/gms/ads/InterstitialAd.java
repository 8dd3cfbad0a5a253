// Stand-in for the Google Mobile Ads service, which is not rebuilt: it never loads an ad, so
// isLoaded always answers false and callers take their no-ad branch.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does no ad unit check; the real loadAd throws IllegalStateException when setAdUnitId was
     * never called.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * The listener is dropped, so onAdClosed never fires.
     */
    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
