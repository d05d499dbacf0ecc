/*
 * Runs the real AppActivity under Robolectric, bound to the in-process PlayBillingService and the
 * ad and games test doubles, and plays the native game's side by calling JniMethod entry points.
 * play runs one such step, drains the main looper, prints any activities started, the banner's
 * visibility and the local leaderboard, then asserts that each expected fragment appears in what
 * was logged. Timber, Log and these prints all go to one buffer that play empties, so each check
 * sees its own step's output plus anything logged since the previous play.
 */
package com.dorrolor.google.utils;

import static com.dorrolor.utils.StringEncryptUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.view.*;

import com.android.vending.billing.PlayBillingService;
import com.dorrolor.jni.JniMethod;
import com.google.android.gms.games.Games;

import org.cocos2dx.cpp.AppActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PlayBillingService store = new PlayBillingService();
    private AppActivity game;
    private String start;

    @Before
    public void launch() {
        // Timber's trees are static, so uprooting first stops each test from adding another tree
        // and logging twice.
        Timber.uprootAll();
        Timber.plant(new Timber.DebugTree());
        ShadowLog.stream = new PrintStream(out, true);
        // Any bindService now connects to this in-process service, so IabHelper's setup receives
        // it as the binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), store);
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        start = play(() -> {});
    }

    // plays the C++ game's part; prints and checks what came out
    private String play(Runnable job, String... parts) {
        job.run();
        shadowOf(Looper.getMainLooper()).idle();
        // A chooser wraps its target in EXTRA_INTENT, so the inner intent is printed;
        // startActivity records request code -1, so only activities started for result print "for
        // result".
        for (ShadowActivity.IntentForResult i; (i = shadowOf(game).getNextStartedActivityForResult()) != null; ) {
            Intent sent = i.intent.hasExtra(Intent.EXTRA_INTENT) ? i.intent.getParcelableExtra(Intent.EXTRA_INTENT) : i.intent;
            ShadowLog.stream.println("started " + (i.requestCode > 0 ? "for result " : "") + sent.getAction() + " "
                    + sent.toUri(0) + " " + sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        int banner = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getVisibility();
        ShadowLog.stream.println("banner " + (banner == View.VISIBLE ? "shown" : "hidden") + ", leaderboard " + Games.Leaderboards.scores);
        String played = out.toString();
        out.reset();
        System.out.println(played);
        for (String part : parts) assertTrue(played, played.contains(part));
        return played;
    }

    @Test
    public void start() { assertTrue(start.contains("Game: setNoadsPurchased(false)")); }

    @Test
    public void rateApp() { play(JniMethod::rateApp, "VIEW market://details?id=com.dorrolor.pandajump"); }

    @Test
    public void shareApp() {
        play(() -> JniMethod.shareApp(321), "SEND", "score%20321", "content://com.dorrolor.pandajump.fileprovider/files/panda_icon.jpg");
        assertTrue(new File(game.getFilesDir(), "panda_icon.jpg").length() > 0);
    }

    /**
     * The billing service cancels every buy with response 1, so the game must hear nothing.
     */
    @Test
    public void buyNoAds() { assertFalse(play(JniMethod::buyNoAds, "flow for noads", "(response: 1)").contains("Game")); }

    @Test
    public void buyCoinItem() { assertFalse(play(() -> JniMethod.buyCoinItem(2), "flow for coin_item_2", "(response: 1)").contains("Game")); }

    @Test
    public void unsignedItemsFailTheQuery() {
        // pay adds an owned item whose fixed signature the key cannot verify, so the query
        // following the purchases-updated broadcast must fail and tell the game nothing.
        store.pay("");
        assertFalse(play(() -> game.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")), "verification failed").contains("Game"));
    }

    @Test
    public void bannerAd() {
        play(JniMethod::showBannerAd, "banner shown");
        play(JniMethod::hideBannerAd, "banner hidden");
    }

    @Test
    public void interstitialAd() { play(JniMethod::showInterstitialAd, "interstitial shown\nI/Ads: interstitial loaded"); }

    @Test
    public void rewardAd() {
        assertFalse(play(JniMethod::showRewardAd).contains("Game"));
        play(JniMethod::preloadRewardAd, "Game: setRewardAdLoaded(true)");
        play(JniMethod::showRewardAd, "Game: winReward(50)\nI/Game: showRewardPopup(50)\nI/Game: hideRewardBtn()\nI/Game: setRewardAdLoaded(false)");
    }

    @Test
    public void submitScore() {
        // Not played, so its output joins the next play's; both scores show because the stub
        // leaderboard keeps every submission.
        JniMethod.submitScore(120);
        play(() -> JniMethod.submitScore(250), "leaderboard {" + GoogleApiHelper.LEADERBOARD_ID + "=[120, 250]}");
    }

    @Test
    public void keyDecoders() { assertEquals("aBbaMC@", swapStrCase("Ab") + reverseStr("ab") + decrementEachletter("N") + charArrayToStr(new char[]{'C'}) + strXor("B", 2)); }

    @Test
    public void showLeaderboard() { play(JniMethod::showLeaderboard, "for result com.google.android.gms.games.SHOW_LEADERBOARDS"); }
}
