/*
 * Shows the online multiplayer menu, with an experience score bar, four menu buttons and a waiting
 * popup, and reacts to both taps and server responses. Taps go through onMenuItemClicked, which
 * uses the shared client in ResourcesManager to connect and send a quick-game or new-game request.
 * The server's answers come back through onReceiveDataFromServer, which switches the engine to the
 * game-creation scene or the game scene. The quick-game button's state also marks a search in
 * progress, and showWaitingPlayerPopup keeps that state and the popup in step.
 */
package com.alteza.slovaizslova.scenes;

import com.google.android.gms.games.Games;
import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.client.ActionListener;
import com.alteza.slovaizslova.client.Client;
import com.alteza.slovaizslova.model.resptoclient.Response;
import com.alteza.slovaizslova.model.resptoclient.RoundData;
import com.alteza.slovaizslova.ui.dialogs.SignInDialog;
import com.alteza.slovaizslova.ui.menuitem.ScoresOfExpirience;
import com.alteza.slovaizslova.ui.menuitem.TwoStateMenuItem;
import com.alteza.slovaizslova.ui.menuitem.WaitingPlayerPopup;
import com.alteza.slovaizslova.utils.GameData;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.SceneManager;
import com.alteza.slovaizslova.utils.SoundManager;
import com.alteza.slovaizslova.utils.UserExtractor;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class MultiplayerScene extends MultiplayerBaseScene implements MenuScene.IOnMenuItemClickListener {

	/**
	 * Menu item IDs; onMenuItemClicked dispatches on these values as returned by getID.
	 */
	private static final int QUICK_GAME = 1;
	private static final int PLAY_WITH_FRIENDS = 2;
	private static final int ACHIEVEMENTS = 3;
	private static final int LEADERBOARD = 4;
	
	private MenuScene menuChildScene;
	private ScoresOfExpirience scoresOfExpirience;
	private WaitingPlayerPopup waitingPlayerPopup;
	/**
	 * Kept as a field because its state (0 idle, 1 searching) is read and set from several
	 * methods.
	 */
	private TwoStateMenuItem quickGameMenuItem;


	@Override
	public void createScene() {
		// The menu child scene must exist before createButtons adds items to it, and createButtons
		// must run before showWaitingPlayerPopup, which dereferences quickGameMenuItem.
		createScores();
		menuChildScene = new MenuScene(camera);
		menuChildScene.setPosition(0, 0);
		menuChildScene.buildAnimations();
		menuChildScene.setBackgroundEnabled(false);
		menuChildScene.setOnMenuItemClickListener(this);
		setChildScene(menuChildScene);
		createButtons();
		
		waitingPlayerPopup = new WaitingPlayerPopup();
		attachChild(waitingPlayerPopup);
		showWaitingPlayerPopup(false);
	}
	
	private void createScores() {
		scoresOfExpirience = new ScoresOfExpirience(activity, this);
		attachChild(scoresOfExpirience);
	}
	
	public void updateScores() {
		scoresOfExpirience.update(activity);
		// Recentres horizontally after update, since the bar's width can change; a camera width W
		// and bar width w give x = (W - w) / 2.
		scoresOfExpirience.setPosition((MainActivity.CAMERA_WIDTH - scoresOfExpirience.getFullWidth()) / 2, -14);
	}
	
	/**
	 * The popup is never detached; showing and hiding only move it between y -42 and y -200. The
	 * quick-game button state is set alongside, so a second quick-game tap is ignored while the
	 * popup is up.
	 */
	public void showWaitingPlayerPopup(boolean show) {
		float x = (MainActivity.CAMERA_WIDTH - ResourcesManager.messageBg.getWidth()) / 2;
		if(show) {
			quickGameMenuItem.setState(1);
			waitingPlayerPopup.setPosition(x, -42);
		} else {
			quickGameMenuItem.setState(0);
			waitingPlayerPopup.setPosition(x, -200);
		}
	}
	
	private void createButtons() {
		// Items sit in a column around x 400, spaced delta 80 apart: quick game at centerY - 160,
		// friends at centerY - 80, achievements at centerY and leaderboard at centerY + 80.
		float centerX = 400;
		float centerY = MainActivity.CAMERA_HEIGHT / 2 - 5;
		float delta = 80;
		// Works on a copy so that resizing to 523 by 85 leaves the shared fakeSpriteRegion150
		// unchanged for its other users.
		TextureRegion bg150Copy = ResourcesManager.fakeSpriteRegion150.deepCopy();
		bg150Copy.setTextureSize(523, 85);
		
		// QUICK GAME
		quickGameMenuItem = new TwoStateMenuItem(new SpriteMenuItem(QUICK_GAME, bg150Copy, ResourcesManager.vbom), 0.75f, 0.7f);
		quickGameMenuItem.setStateSprites(new Sprite(0, 0, ResourcesManager.quickGame, vbom), new Sprite(0, 0, ResourcesManager.quickGame_d, vbom));
		quickGameMenuItem.setPosition(centerX - quickGameMenuItem.getWidth() / 2, centerY - 2 * delta);
		// Starts idle; state 0 is the only state in which onMenuItemClicked starts a quick game.
		quickGameMenuItem.setState(0);

		// PLAY WITH FRIENDS
		IMenuItem withFriendsMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(PLAY_WITH_FRIENDS, ResourcesManager.withFriends, ResourcesManager.vbom),
				0.75f, 0.7f);
		withFriendsMenuItem.setPosition(centerX - withFriendsMenuItem.getWidth() / 2, centerY - delta * 1);
		
		// ACHIEVEMENTS
		IMenuItem achievementsMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(ACHIEVEMENTS, ResourcesManager.achievements, ResourcesManager.vbom),
				0.75f, 0.7f);
		achievementsMenuItem.setPosition(centerX - quickGameMenuItem.getWidth() / 2, centerY + delta * 0);

		// LEADERBOARD
		IMenuItem leaderboardMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(LEADERBOARD, ResourcesManager.top, ResourcesManager.vbom),
				0.75f, 0.7f);
		leaderboardMenuItem.setPosition(centerX - withFriendsMenuItem.getWidth() / 2, centerY + delta * 1);
		
		menuChildScene.addMenuItem(quickGameMenuItem);
		menuChildScene.addMenuItem(withFriendsMenuItem);
		menuChildScene.addMenuItem(achievementsMenuItem);
		menuChildScene.addMenuItem(leaderboardMenuItem);
	}
	
	/************** Implements interfaces **********************/
	@Override
	public void onBackKeyPressed() {
		showConnectingPopup(false);
		// Switches scenes first, then tears down the connection and hides the waiting popup.
		final StartGameScene startGameScene = SceneManager.gotoStartGameScene();
		engine.setScene(startGameScene);
		disconnectAndHidePopup();
	}
	
	private void disconnectAndHidePopup() {
		showWaitingPlayerPopup(false);
		// The client may not exist yet if no online action was taken; the check avoids
		// dereferencing null.
		if(ResourcesManager.client!=null) {
			ResourcesManager.client.disconnect();
		}
	}

	@Override
	public void disposeScene() {
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		int id = pMenuItem.getID();
		// A quick-game tap while the state is 1 (search running) matches no branch and does
		// nothing.
		if(id == QUICK_GAME && quickGameMenuItem.getState() == 0) {
			if(ResourcesManager.client == null) {
				ResourcesManager.client = new Client();
			}
			// Without a connection, the quick-game request is deferred to the success listener, so
			// it is sent only once connect reports success; the connecting popup covers the wait.
			if(!ResourcesManager.client.isConnected()) {
				showConnectingPopup(true);
				ActionListener connectionSuccessListener = new ActionListener() {
					@Override
					public void actionPerformed() {
						ResourcesManager.client.quickGame(UserExtractor.getUserEmail(ResourcesManager.activity));
						showConnectingPopup(false);
						showWaitingPlayerPopup(true);
					}
				};
				ResourcesManager.client.connect(connectionSuccessListener);
			} else {
				ResourcesManager.client.quickGame(UserExtractor.getUserEmail(ResourcesManager.activity));
				showWaitingPlayerPopup(true);
			}
		} else if(id == PLAY_WITH_FRIENDS) {
			SoundManager.playButtonSound();
			// Ends any current search and connection before reconnecting to create a private game.
			disconnectAndHidePopup();
			
			if(ResourcesManager.client == null) {
				ResourcesManager.client = new Client();
			}
			showConnectingPopup(true);
			ActionListener connectionSuccessListener = new ActionListener() {
				@Override
				public void actionPerformed() {
					ResourcesManager.client.createNewGame(10, UserExtractor.getUserEmail(ResourcesManager.activity));
					showConnectingPopup(false);
				}
			};
			ResourcesManager.client.connect(connectionSuccessListener);
		} else if(id == ACHIEVEMENTS) {
			SoundManager.playButtonSound();
			// Opens the Play Games achievements screen when signed in and otherwise prompts for
			// sign-in; either way the multiplayer connection is dropped afterwards.
			if(activity.isSignedIn()) {
				activity.startActivityForResult(Games.Achievements.getAchievementsIntent(activity.getApiClient()), MainActivity.GAMES_UI_REQUEST_CODE);
			} else {
				SignInDialog.show(activity);
			}
			disconnectAndHidePopup();
		} else if(id == LEADERBOARD) {
			SoundManager.playButtonSound();
			if(activity.isSignedIn()) {
				activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(activity.getApiClient()), MainActivity.GAMES_UI_REQUEST_CODE);
			} else {
				SignInDialog.show(activity);
			}
			disconnectAndHidePopup();
		}
		// Returning true marks every click as handled, including ignored quick-game taps.
		return true;
	}
	
	private void processDynamicMenuItemClick(IMenuItem pMenuItem) {
		SoundManager.playButtonSound();
		// The cast is unchecked, so the item must be a TwoStateMenuItem; only an item in state 0
		// moves to 1.
		if(((TwoStateMenuItem)pMenuItem).getState() == 0) {
			((TwoStateMenuItem)pMenuItem).setState(1);
		}
	}

	@Override
	public void onReceiveDataFromServer(Response response) {
		switch (response.getType()) {
			// TYPE = G - ASSIGNED GAME_ID to user for own game
			case G:
				// For a G response the body is the new game's id, which is stored globally before
				// the creation scene is rebuilt; updateScene runs only after that scene is made
				// current.
				GameData.gameId = response.getBody();
				final GameCreationScene gameCreationScene = SceneManager.recreateGameCreationScene(true);
				engine.setScene(gameCreationScene);
				gameCreationScene.updateScene();
				break;
				
			// TYPE = Q - if game found in QUICK-MODE and we go to the game
			case Q:
				showWaitingPlayerPopup(false);
				// The Q body is JSON mapped onto RoundData; its level, round time and round id
				// configure the rebuilt game scene.
				RoundData roundData = gson.fromJson(response.getBody(), RoundData.class);
				GameData.gameId = roundData.getGameId();
				final GameScene gameScene = SceneManager.recreateGameScene(roundData.getLevel(), true, true, roundData.getRoundTime(), roundData.getRoundId());
				engine.setScene(gameScene);
				break;

			// TYPE = NF - NO GAMES FOUND
			case NF:
				showWaitingPlayerPopup(false);
				activity.gameToast(R.string.game_not_found);
				// After no game is found the connection is closed, so the next quick-game tap goes
				// through connect again.
				if(ResourcesManager.client!=null) {
					ResourcesManager.client.disconnect();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void afterReconnect() {
		super.afterReconnect();
	}
	
	@Override
	public void onDisconect() {
		// Resets the popup and the quick-game state before the base class handles the drop, so the
		// button is usable again.
		showWaitingPlayerPopup(false);
		super.onDisconect();
	}
	
	

}
