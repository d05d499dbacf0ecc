// Stand-in for Play Games: a local leaderboard.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.*;

public class Games {
    public static final Object API = new Object();

    public static class Leaderboards {
        public static final Map<String, List<Long>> scores = new HashMap<>();

        /**
         * Appends every score and ignores the client; Play Games keeps only each player's best.
         */
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            scores.computeIfAbsent(leaderboardId, id -> new ArrayList<>()).add(score);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }
}
