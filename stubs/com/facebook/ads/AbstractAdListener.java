// Stand-in for the Facebook Audience Network ad SDK (not served): ad events, all ignored by default.
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
