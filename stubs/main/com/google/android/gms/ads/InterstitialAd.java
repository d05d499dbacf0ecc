// Stand-in for AdMob: a blank ad that loads, shows and closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {}
    public void setAdUnitId(String adUnitId) {}
    public void setAdListener(AdListener listener) { mAdListener = listener; }
    public boolean isLoaded() { return mLoaded; }

    public void loadAd(AdRequest request) {
        mLoaded = true;
        Log.i("Ads", "interstitial loaded");
    }

    /**
     * Closes at once; AdMob calls onAdClosed only after the user dismisses the ad.
     */
    public void show() {
        mLoaded = false;
        Log.i("Ads", "interstitial shown");
        mAdListener.onAdClosed();
    }
}
