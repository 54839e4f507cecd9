// Stand-in for Google Mobile Ads' AdListener: the callback that AdView calls when its ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
