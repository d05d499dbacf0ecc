/*
 * Runs the banner, interstitial and rewarded video ads for the game activity and reports
 * rewarded-ad events to the native game through JniMethod. initAds must run first, as it stores
 * the activity and creates every ad object the other methods use; those methods post their work
 * with runOnUiThread, so any thread may call them. The banner is added hidden at the bottom centre
 * and only toggled, the interstitial reloads on each close, and the rewarded ad loads only when
 * asked.
 */
package com.dorrolor.google.utils;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.view.*;
import android.widget.FrameLayout;

import com.dorrolor.config.GameConfig;
import com.dorrolor.jni.JniMethod;
import com.google.android.gms.ads.*;
import com.google.android.gms.ads.reward.*;

/* singleton */
public class AdmobManager implements RewardedVideoAdListener {
    private static final AdmobManager instance = new AdmobManager();
    private AdmobManager() {}

    public static AdmobManager getInstance() { return instance; }

    private static final String BANNER_AD_ID = "", INTERSTITIAL_AD_ID = "", REWARD_AD_ID = "";

    private Activity mActivity;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    private final AdRequest mAdRequest = new AdRequest.Builder().build();

    public void initAds(Activity activity) {
        mActivity = activity;
        mAdView = new AdView(activity);
        mAdView.setAdUnitId(BANNER_AD_ID);
        mAdView.setVisibility(View.GONE);
        activity.addContentView(mAdView, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mAdView.loadAd(mAdRequest);
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(INTERSTITIAL_AD_ID);
        mInterstitialAd.setAdListener(new AdListener() {
            // Reloading on close keeps the next showInterstitialAd from finding nothing loaded.
            public void onAdClosed() { mInterstitialAd.loadAd(mAdRequest); }
        });
        mInterstitialAd.loadAd(mAdRequest);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    public void showBannerAd() { mActivity.runOnUiThread(() -> mAdView.setVisibility(View.VISIBLE)); }
    public void hideBannerAd() { mActivity.runOnUiThread(() -> mAdView.setVisibility(View.GONE)); }
    /**
     * Does nothing if no ad is loaded, without telling the caller.
     */
    public void showInterstitialAd() { mActivity.runOnUiThread(() -> { if (mInterstitialAd.isLoaded()) mInterstitialAd.show(); }); }
    public void showRewardAd() { mActivity.runOnUiThread(() -> { if (mRewardedVideoAd.isLoaded()) mRewardedVideoAd.show(); }); }

    public void uiLoadRewardAd() { mActivity.runOnUiThread(() -> mRewardedVideoAd.loadAd(REWARD_AD_ID, mAdRequest)); }

    public void onRewardedVideoAdLoaded() { JniMethod.setRewardAdLoaded(true); }

    public void onRewarded() {
        JniMethod.winReward(GameConfig.REWARD_GOLD);
        JniMethod.showRewardPopup(GameConfig.REWARD_GOLD);
    }

    /**
     * Nothing reloads the reward ad here, so another uiLoadRewardAd is needed before the next
     * show.
     */
    public void onRewardedVideoAdClosed() {
        JniMethod.hideRewardBtn();
        JniMethod.setRewardAdLoaded(false);
    }
}
