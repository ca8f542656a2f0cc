/*
 * Shows the end-of-game results. It sorts the score list, finds the local player's entry by email,
 * picks a title and button text, builds one row per player and opens a non-cancelable dialog on
 * the UI thread. For exactly two players the title is draw, win or lose; any other count gets a
 * neutral results title.
 */
package com.alteza.slovaizslova.ui.dialogs;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.model.resptoclient.PlayerScoreComparator;
import com.alteza.slovaizslova.model.resptoclient.PlayerScoreTO;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.UserExtractor;

import java.util.Collections;
import java.util.List;

public class GameOverDialog {
	
	public static void show(List<PlayerScoreTO> scores) {
		// Sorts the caller's list in place with PlayerScoreComparator; the rows below appear in
		// that order.
		Collections.sort(scores, new PlayerScoreComparator());
		// Stays null if no entry matches the signed-in email.
		PlayerScoreTO myScore = null;
		for(PlayerScoreTO playerScore : scores) {
			if(UserExtractor.getUserEmail(ResourcesManager.activity).equals(playerScore.getPlayerEmail())) {
				myScore = playerScore;
				break;
			}
		}
		final String title;
		final String buttonText;
		Resources res = ResourcesManager.activity.getResources();
		if(scores.size() == 2) {
			PlayerScoreTO playerScore1 = scores.get(0);
			PlayerScoreTO playerScore2 = scores.get(1);
			// Equal word counts are a draw whichever player is the local one.
			if(playerScore1.getOpenedWordsCount() == playerScore2.getOpenedWordsCount()) {
				title = res.getString(R.string.draw);
				buttonText = res.getString(R.string.ok); 
			} else if((myScore == playerScore1) && (playerScore1.getOpenedWordsCount() > playerScore2.getOpenedWordsCount())
					|| (myScore == playerScore2) && (playerScore1.getOpenedWordsCount() < playerScore2.getOpenedWordsCount())) {
				// A win needs myScore to be the entry with more opened words; a null myScore
				// matches neither side and falls through to lose.
				title = res.getString(R.string.you_win);
				buttonText = res.getString(R.string.win_button); 
			} else {
				title = res.getString(R.string.you_lose);
				buttonText = res.getString(R.string.lose_button);
			}
		} else {
			title = res.getString(R.string.results);
			buttonText = res.getString(R.string.ok);
		}
		
		LayoutInflater inflater = ResourcesManager.activity.getLayoutInflater();
		final View contentView = inflater.inflate(R.layout.game_over_dialog_content_view, null);
		LinearLayout resultsContainer = (LinearLayout) contentView.findViewById(R.id.results_container);
		for(PlayerScoreTO playerScore : scores) {
			View playerResult = inflater.inflate(R.layout.player_result, null);
			TextView playerEmail = (TextView) playerResult.findViewById(R.id.player_email);
			TextView playerScores = (TextView) playerResult.findViewById(R.id.player_scores);
			String email = playerScore.getPlayerEmail();
			if(email.endsWith("@gmail.com")) {
				playerEmail.setText(email.substring(0, email.length() - "@gmail.com".length()));
			} else {
				playerEmail.setText(email);
			}
			playerScores.setText(playerScore.getOpenedWordsCount() + "");
			resultsContainer.addView(playerResult);
		}
		
		// The views are built on the calling thread, but the Dialog is created and shown inside
		// runOnUiThread.
		ResourcesManager.activity.runOnUiThread(new Runnable() {
			public void run() {
				final Dialog dialog = new Dialog(ResourcesManager.activity, R.style.cust_dialog);
				dialog.setContentView(contentView);
				dialog.setTitle(title);
				dialog.setCancelable(false);
				Button ok = (Button) dialog.findViewById(R.id.ok);
				ok.setText(buttonText);
				ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}
	
}
