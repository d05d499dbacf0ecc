// Stand-in for AdMob.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();
    /**
     * AdMob's version takes a RewardItem argument.
     */
    void onRewarded();
    void onRewardedVideoAdClosed();
}
