// Stand-in for the Google Mobile Ads service, which is not rebuilt: an empty banner view that never
// loads an ad, so, like a banner with no ad yet, it holds nothing and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    /**
     * Passes the attributes only to FrameLayout, so XML adSize and adUnitId are ignored, whereas
     * the real view reads them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
