/*
 * Holds one Play Games client: initClient builds and connects it and must run before the other
 * methods, which use the client without a null check; all scores go to a single leaderboard.
 */
package com.dorrolor.google.utils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/* singleton */
public class GoogleApiHelper {
    private static final GoogleApiHelper instance = new GoogleApiHelper();
    private GoogleApiHelper() {}

    public static GoogleApiHelper getInstance() { return instance; }

    static final String LEADERBOARD_ID = "";
    private static final int RC_LEADERBOARDS = 5001;

    private Activity mActivity;
    private GoogleApiClient mGoogleApiClient;

    public void initClient(Activity activity) {
        mActivity = activity;
        mGoogleApiClient = new GoogleApiClient.Builder(activity).addApi(Games.API).build();
        mGoogleApiClient.connect();
    }

    public void submitScore(int score) {
        // Scores submitted while not connected are dropped, not queued.
        if (mGoogleApiClient.isConnected()) Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID, score);
    }

    public void showLeaderboards() {
        // A call while disconnected only connects, so a second call is needed to open the screen.
        if (!mGoogleApiClient.isConnected()) mGoogleApiClient.connect();
        else mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), RC_LEADERBOARDS);
    }
}
