// Stand-in for Google Mobile Ads' InterstitialAd: loadAd completes at once with nothing fetched.
// An ad shows once: show() logs that it was shown, uses it up, and, as there is no screen to close,
// tells the listener at once that it was closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows even when not loaded, unlike the library's ad.
     */
    public void show() {
        Log.i("InterstitialAd", "Interstitial shown: " + adUnitId);
        loaded = false;
        if (adListener != null) adListener.onAdClosed();
    }
}
