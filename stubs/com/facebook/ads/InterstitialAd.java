// Stand-in for the Facebook Audience Network SDK, which no registry here serves. There is no ad
// network: every load ends in onError, no ad is ever loaded and show shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("InterstitialAd", "no ad network to load " + placementId + " from");
        if (listener != null) {
            // The listener is called at once, inside loadAd, while the SDK reports the outcome
            // later, after its request.
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
