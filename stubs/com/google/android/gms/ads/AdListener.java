// Stand-in for the Google Mobile Ads service, which is not rebuilt: it never loads an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
