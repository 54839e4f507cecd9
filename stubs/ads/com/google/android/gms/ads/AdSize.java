// Stand-in for Google Mobile Ads' AdSize: a banner height in dp (the smart banner's 50 dp).
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Fixed at 50 dp, where the library's smart banner sizes itself by screen height.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
