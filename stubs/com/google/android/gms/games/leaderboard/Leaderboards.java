// Stand-in for Play Games' leaderboards: keeps each leaderboard's best submitted score and reads it back
// (with loadStatusCode's status, OK unless a test sets another).
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {

    public static class LoadPlayerScoreResult {
        private final LeaderboardScore score;
        private final int statusCode;

        LoadPlayerScoreResult(LeaderboardScore score, int statusCode) {
            this.score = score;
            this.statusCode = statusCode;
        }

        public Status getStatus() {
            return new Status(statusCode);
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }

    private final Map<String, Long> scores = new HashMap<String, Long>();
    public int loadStatusCode = GamesStatusCodes.STATUS_OK;

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        // Keeps the larger score whatever the leaderboard's sort order, though Play Games can rank
        // smaller scores as better.
        scores.merge(leaderboardId, score, Math::max);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        Long score = scores.get(leaderboardId);
        // Ignores span and collection, so one stored score serves every time span.
        return new PendingResult<LoadPlayerScoreResult>(
                new LoadPlayerScoreResult(score == null ? null : new LeaderboardScore(score), loadStatusCode));
    }
}
