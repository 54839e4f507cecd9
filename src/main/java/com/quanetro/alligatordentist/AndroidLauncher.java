/*
 * Android entry point that embeds the libGDX game view in a relative layout with a banner ad at
 * the top, and implements the ad hook the game calls. Interstitial requests from the game become a
 * message on a Handler, so the ad is shown from the activity's main thread rather than the render
 * thread; after each interstitial closes, another is loaded for the next request.
 */
package com.quanetro.alligatordentist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidLauncher extends AndroidApplication implements AdHandler {
    AdRequest.Builder builder;
    protected AdView adView;
    private InterstitialAd mInterstitialAd;


    /**
     * Created during activity construction, so it is bound to the main thread's looper; message 0
     * shows the interstitial only if one has finished loading, otherwise the request is dropped.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout layout = new RelativeLayout(this);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.numSamples = 4;
        View gameView = initializeForView(new AlligatorDentist(null, this), config);
        layout.addView(gameView);

        adView = new AdView(this);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Hiding and then restoring the saved visibility makes the layout measure the
                // banner again now that it has content.
                int visibility = adView.getVisibility();
                adView.setVisibility(View.GONE);
                adView.setVisibility(visibility);
                Log.i("Android", "Ad Loaded...");
            }
        });
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        builder = new AdRequest.Builder();
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(adView, params);
        // One builder serves the banner and every interstitial request.
        adView.loadAd(builder.build());

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // An interstitial shows once; load the next one for the next request.
                mInterstitialAd.loadAd(builder.build());
            }
        });
        mInterstitialAd.loadAd(builder.build());

        setContentView(layout);
    }

    @Override
    public void showInterestial() {
        // Only enqueues message 0; the show itself happens later on the handler's thread.
        handler.sendEmptyMessage(0);
    }


}
