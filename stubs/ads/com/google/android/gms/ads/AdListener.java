// Stand-in for Google Mobile Ads' AdListener: the callbacks that an ad calls when it loads and
// when a full-screen ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
