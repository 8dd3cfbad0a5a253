// Stand-in for the Google Mobile Ads service, which is not rebuilt: it never loads an ad.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    /**
     * Offers no request settings and always builds an empty request, unlike the real builder.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
