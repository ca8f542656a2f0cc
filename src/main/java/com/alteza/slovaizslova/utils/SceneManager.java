/*
 * Keeps one instance per scene type in static fields and records the last one handed out as the
 * current scene. Most accessors create their scene lazily and reuse it after that. The recreate
 * methods always build a new game or game-creation scene from their arguments. disposeScenes
 * releases every scene that was created and clears the references, so the next request builds
 * fresh scenes.
 */
package com.alteza.slovaizslova.utils;

import com.alteza.slovaizslova.model.FullLevelNew;
import com.alteza.slovaizslova.scenes.BaseScene;
import com.alteza.slovaizslova.scenes.GameCreationScene;
import com.alteza.slovaizslova.scenes.GameScene;
import com.alteza.slovaizslova.scenes.LevelsScene;
import com.alteza.slovaizslova.scenes.MultiplayerScene;
import com.alteza.slovaizslova.scenes.StartGameScene;

public class SceneManager {
	private static BaseScene currentScene;
	
	private static GameScene gameScene;
	private static GameCreationScene gameCreationScene;
	private static LevelsScene levelScene;
	private static StartGameScene startGameScene;
	private static MultiplayerScene multiplayerScene;
	
	public static StartGameScene gotoStartGameScene() {
		if (startGameScene == null) {
			startGameScene = new StartGameScene();
		}
		// Setting currentScene does not dispose the previous scene; only disposeScenes releases
		// scenes.
		currentScene = startGameScene;
		return startGameScene;
	}

	/**
	 * Creates nothing and leaves currentScene unchanged, so this returns null before the first
	 * gotoStartGameScene and after disposeScenes.
	 */
	public static StartGameScene getStartGameScene() {
		return startGameScene;
	}

	public static GameScene recreateGameScene(FullLevelNew level, boolean isMultiplayer, boolean isQuickGame, int timeToLevel, Long roundId) {
		// The earlier game scene is replaced here without being disposed.
		gameScene = new GameScene(level, isMultiplayer, isQuickGame, timeToLevel, roundId);
		currentScene = gameScene;
		return gameScene;
	}
	
	public static void disposeScenes() {
		if (startGameScene != null) {
			startGameScene.disposeScene();
		}
		if (gameScene != null) {
			gameScene.disposeScene();
		}
		if (levelScene != null) {
			levelScene.disposeScene();
		}
		if (gameCreationScene != null) {
			gameCreationScene.disposeScene();
		}
		if (multiplayerScene != null) {
			multiplayerScene.disposeScene();
		}
		// A later start of the game builds its scenes anew on its own engine.
		startGameScene = null;
		gameScene = null;
		levelScene = null;
		gameCreationScene = null;
		multiplayerScene = null;
	}
	
	public static LevelsScene getLevelScene() {
		if (levelScene == null) {
			levelScene = new LevelsScene();
		}
		currentScene = levelScene;
		// Scores are refreshed on every request for the scene, not only when the scene is created.
		levelScene.updateScores();
		
		return levelScene;
	}
	
	public static GameCreationScene recreateGameCreationScene(boolean isGameCreator) {
		gameCreationScene = new GameCreationScene(isGameCreator);
		currentScene = gameCreationScene;
		return gameCreationScene;
	}

	public static GameCreationScene getGameCreationScene(boolean isGameCreator) {
		// isGameCreator takes effect only when the scene is first created; later calls return the
		// existing scene unchanged, so switching roles needs recreateGameCreationScene.
		if (gameCreationScene == null) {
			gameCreationScene = new GameCreationScene(isGameCreator);
		}
		currentScene = gameCreationScene;
		return gameCreationScene;
	}

	public static BaseScene getCurrentScene() {
		return currentScene;
	}

	public static MultiplayerScene getMultiplayerScene() {
		if (multiplayerScene == null) {
			multiplayerScene = new MultiplayerScene();
		}
		currentScene = multiplayerScene;
		multiplayerScene.updateScores();
		
		return multiplayerScene;
	}
	
}
