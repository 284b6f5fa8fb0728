// Stand-in for the Facebook Audience Network ad SDK (not served): an ad service is not rebuilt,
// so this interstitial never loads an ad and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void setAdListener(AbstractAdListener listener) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
