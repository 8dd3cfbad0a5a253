// Stand-in for the Facebook Audience Network ad service, which is not rebuilt: it never loads an ad.
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onInterstitialDismissed(Ad ad) {
    }
}
