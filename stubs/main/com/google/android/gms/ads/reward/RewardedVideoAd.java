// Stand-in for AdMob: a blank ad that loads, shows, rewards and closes at once.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { mListener = listener; }
    public boolean isLoaded() { return mLoaded; }

    public void loadAd(String adUnitId, AdRequest request) {
        mLoaded = true;
        // Loads at once, while AdMob calls back later.
        mListener.onRewardedVideoAdLoaded();
    }

    public void show() {
        mLoaded = false;
        mListener.onRewarded();
        mListener.onRewardedVideoAdClosed();
    }
}
