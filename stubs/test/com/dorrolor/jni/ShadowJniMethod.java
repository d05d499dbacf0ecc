// Stand-in for the C++ game's natives: it logs what the game is told.
package com.dorrolor.jni;

import android.util.Log;

import org.robolectric.annotation.*;

/**
 * Each shadowed native only logs its call under tag Game instead of reaching the C++ game.
 */
@Implements(JniMethod.class)
public class ShadowJniMethod {
    @Implementation protected static void showRewardPopup(int goldGained) { Log.i("Game", "showRewardPopup(" + goldGained + ")"); }
    @Implementation protected static void hideRewardBtn() { Log.i("Game", "hideRewardBtn()"); }
    @Implementation protected static void winReward(int goldGained) { Log.i("Game", "winReward(" + goldGained + ")"); }
    @Implementation protected static void setNoadsPurchased(boolean isSet) { Log.i("Game", "setNoadsPurchased(" + isSet + ")"); }
    @Implementation protected static void setRewardAdLoaded(boolean isSet) { Log.i("Game", "setRewardAdLoaded(" + isSet + ")"); }
}
