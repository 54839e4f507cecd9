/*
 * Callback the game uses to ask its platform to show an interstitial ad.
 */
package com.quanetro.alligatordentist;

public interface AdHandler {

    public void showInterestial();

}
