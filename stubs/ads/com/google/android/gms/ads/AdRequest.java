// Stand-in for Google Mobile Ads' AdRequest, which no registry here serves: the launcher builds it
// and hands it to the ad views; no request leaves the machine, so the test devices are not kept.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
