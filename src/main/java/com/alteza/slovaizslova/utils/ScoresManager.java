/*
 * Keeps the player's experience score in shared preferences and mirrors it to a Google Play Games
 * leaderboard and to achievements. On the first update while signed in, updateExpirienceScores
 * loads the player's leaderboard score and adds it once to the local total. It then sets a flag so
 * this merge happens only once. Later updates only add the delta locally, then submit the total
 * and set achievement steps. The class also scores a multiplayer round, submits the opened-words
 * count and maps an experience total to a rank title.
 */
package com.alteza.slovaizslova.utils;

import android.content.SharedPreferences;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.constants.CommonConstants;
import com.alteza.slovaizslova.model.resptoclient.PlayerScoreTO;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

import java.util.List;

public class ScoresManager {

	private static final String SAVED_EXPIRIENCE_SCORES = "exp_scores";
	private static final String IS_LEADERBOARD_SCORES_ALREADY_ADDED = "already_added";

	public static void tryToUpdateExpirienceScores(MainActivity activity, long scoresDelta) {
		// A zero delta skips the update entirely, so no leaderboard load or submit happens.
		if (scoresDelta != 0) {
			updateExpirienceScores(activity, scoresDelta);
		}
	}
	
	public static void updateExpirienceScores(final MainActivity activity, final long scoresDelta) {
		final SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
		boolean leaderboadrScoresAlreadeAdded = preferences.getBoolean(IS_LEADERBOARD_SCORES_ALREADY_ADDED, false);
		// While signed out, the merge waits: the delta is saved locally through the else branch,
		// and tryToSubmitScores skips the submit.
		if (!leaderboadrScoresAlreadeAdded && activity.isSignedIn()) {
			PendingResult<Leaderboards.LoadPlayerScoreResult> playerScoreResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(activity.getApiClient(),
					CommonConstants.EXPIRIENCE_LEADERBOARD_ID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
			playerScoreResult.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
				public void onResult(Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
			        if (loadPlayerScoreResult != null) {
			            if (loadPlayerScoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
			                LeaderboardScore libeLeaderboardScore = loadPlayerScoreResult.getScore();
			                long leaderboardScoresCount = 0;
							// A player with no leaderboard entry gets a null score and contributes
							// 0.
							if (libeLeaderboardScore != null) {
								leaderboardScoresCount = libeLeaderboardScore.getRawScore();
							}
			                
			                long savedScores = preferences.getLong(SAVED_EXPIRIENCE_SCORES, 0);
			                SharedPreferences.Editor edit = preferences.edit();
			                // For example, 300 saved locally and 1200 on the leaderboard give
			                // 1500, and addScores then adds the delta on top.
			                edit.putLong(SAVED_EXPIRIENCE_SCORES, savedScores + leaderboardScoresCount);
			                edit.putBoolean(IS_LEADERBOARD_SCORES_ALREADY_ADDED, true);
			                edit.commit();
			                
							long expirienceScores = addScores(activity, scoresDelta);
							tryToSubmitScores(activity, expirienceScores);
							updateAchievements(activity, expirienceScores);
			            } else {
			                // Kept here only; the merge that comes with the next OK load submits it.
			                addScores(activity, scoresDelta);
			            }
			        }
				}
			});
		} else {
			long expirienceScores = addScores(activity, scoresDelta);
			tryToSubmitScores(activity, expirienceScores);
			updateAchievements(activity, expirienceScores);
		}
	}
	
	private static void updateAchievements(MainActivity activity, long expirienceScores) {
		// Steps are sent only for totals from 1 to 5199, where the int cast keeps the exact value.
		if (activity.isSignedIn() && expirienceScores > 0 &&  expirienceScores < 5200) {
			Games.Achievements.setSteps(activity.getApiClient(), "YOUR_ACHIEVEMENT_ID_1", (int) expirienceScores);
			Games.Achievements.setSteps(activity.getApiClient(), "YOUR_ACHIEVEMENT_ID_2", (int) expirienceScores);
			Games.Achievements.setSteps(activity.getApiClient(), "YOUR_ACHIEVEMENT_ID_3", (int) expirienceScores);
			Games.Achievements.setSteps(activity.getApiClient(), "YOUR_ACHIEVEMENT_ID_4", (int) expirienceScores);
			Games.Achievements.setSteps(activity.getApiClient(), "YOUR_ACHIEVEMENT_ID_5", (int) expirienceScores);
		}
	}

	private static long addScores(MainActivity activity, long scoresDelta) {
		SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
		long savedScores = preferences.getLong(SAVED_EXPIRIENCE_SCORES, 0);
		// No bounds are applied, so a negative delta lowers the stored total.
		long resultScores = savedScores + scoresDelta;
		SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(SAVED_EXPIRIENCE_SCORES, resultScores);
        edit.commit();
        
        return resultScores;
	}

	private static void tryToSubmitScores(MainActivity activity, long expirienceScores) {
		if (activity.isSignedIn()) {
			Games.Leaderboards.submitScore(activity.getApiClient(),
					CommonConstants.EXPIRIENCE_LEADERBOARD_ID, expirienceScores);
		}
	}
	
	/**
	 * Finds the local player's entry by matching the signed-in user's email against each score's
	 * player email, stopping at the first match.
	 */
	public static int calculateMultiplayerScores(List<PlayerScoreTO> scores) {
		PlayerScoreTO myScore = null;
		for (PlayerScoreTO playerScore: scores) {
			if (UserExtractor.getUserEmail(ResourcesManager.activity).equals(playerScore.getPlayerEmail())) {
				myScore = playerScore;
				break;
			}
		}
		
		// The multiplier is 1 plus the number of players with fewer opened words, and the score is
		// openedWords × log10(multiplier × 10). For example, 8 words that beat 2 other players
		// give 8 × log10(30) ≈ 11.8, truncated to 11.
		float scoresMultiple = 1;
		for (PlayerScoreTO playerScore: scores) {
			if (myScore.getOpenedWordsCount() > playerScore.getOpenedWordsCount()) {
				scoresMultiple = scoresMultiple + 1;
			}
		}
		
		// In a two-player round where either side opened nothing, the multiplier drops to 1, so
		// log10(10) = 1 and the score equals the opened words.
		if (scores.size() == 2 && (scores.get(0).getOpenedWordsCount() == 0 || scores.get(1).getOpenedWordsCount() == 0)) {
			scoresMultiple = 1.0f;
		}
		
		return (int) (myScore.getOpenedWordsCount() * Math.log10(scoresMultiple*10));
	}

	public static void updateOpenedWords(MainActivity activity) {
		// Reads the count stored under "s8" (0 if absent) and submits it only when signed in.
		int openedWords = SharedPrefsHolder.getPreferences(activity).getInt("s8", 0);

		if (activity.isSignedIn()) {
			Games.Leaderboards.submitScore(activity.getApiClient(),
					"YOUR_OPENED_WORDS_LEADERBOARD_ID", openedWords);
		}
	}

	public static long getScoresOfExpirience(MainActivity activity) {
		SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
		return preferences.getLong(SAVED_EXPIRIENCE_SCORES, 0);
	}
	
	/**
	 * Totals under 100 have no rank and return null. Each rank covers a half-open range, so 499 is
	 * НОВИЧОК, 500 is ЗНАТОК, and 5000 or more is ЭКСПЕРТ.
	 */
	public static String scoresOfExpirienceToRang(long scoresOfExpirience) {
		if (scoresOfExpirience < 100) {
			return null;
		} else if (scoresOfExpirience >= 100 && scoresOfExpirience < 500) {
			return "НОВИЧОК";
		} else if (scoresOfExpirience >= 500 && scoresOfExpirience < 1000) {
			return "ЗНАТОК";
		} else if (scoresOfExpirience >= 1000 && scoresOfExpirience < 2500) {
			return "ЭРУДИТ";
		}  else if (scoresOfExpirience >= 2500 && scoresOfExpirience < 5000) {
			return "МАСТЕР";
		} else {
			return "ЭКСПЕРТ";
		}
	}
}
