/*
 * Runs one word-finding level: letter buttons built from the level's main word let the player
 * spell a guess into a text line, and OK checks it against the level's regular and old word lists
 * and reveals found words in the WordsList. The level's opened-words list is the shared record of
 * progress, read by answer checking, tips mode and the game-over reveal. In single-player play
 * each found word is saved to shared preferences, counts toward earning tips, and drives the
 * next-level button's state. In multiplayer a round timer and score table are added, the
 * opened-word count is sent to the server, and round results arrive through
 * onReceiveDataFromServer.
 */
package com.alteza.slovaizslova.scenes;

import android.content.SharedPreferences;
import android.opengl.GLES20;

import com.google.gson.reflect.TypeToken;
import com.alteza.admanager.AdManager;
import com.alteza.gameevents.GameBonusesManager;
import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.client.ActionListener;
import com.alteza.slovaizslova.constants.CommonConstants;
import com.alteza.slovaizslova.constants.WordType;
import com.alteza.slovaizslova.model.FullLevelNew;
import com.alteza.slovaizslova.model.resptoclient.PlayerScoreTO;
import com.alteza.slovaizslova.model.resptoclient.Response;
import com.alteza.slovaizslova.ui.dialogs.GameOverDialog;
import com.alteza.slovaizslova.ui.dialogs.GetTipsDialog;
import com.alteza.slovaizslova.ui.menuitem.GameTimer;
import com.alteza.slovaizslova.ui.menuitem.NextLevelMenuItem;
import com.alteza.slovaizslova.ui.menuitem.Scores;
import com.alteza.slovaizslova.ui.menuitem.TwoStateMenuItem;
import com.alteza.slovaizslova.ui.menuitem.WordsList;
import com.alteza.slovaizslova.ui.model.Word;
import com.alteza.slovaizslova.utils.LevelsManager;
import com.alteza.slovaizslova.utils.OpenedLettersUtil;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.SceneManager;
import com.alteza.slovaizslova.utils.ScoresManager;
import com.alteza.slovaizslova.utils.SoundManager;
import com.alteza.slovaizslova.utils.UninstallFeadback;
import com.alteza.slovaizslova.utils.UserExtractor;
import com.alteza.slovaizslova.utils.WordsOpenedLettersContainer;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

import java.util.LinkedList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

public class GameScene extends MultiplayerBaseScene implements MenuScene.IOnMenuItemClickListener {

	/**
	 * Every letter button shares this one id; onMenuItemClicked tells them apart by the letter
	 * each holds as user data.
	 */
	private static final int DYNAMIC_CHAR_BUTTON = 10;
	private static final int CLEAR = 102;
	private static final int OK = 101;
	private static final int NO_IDEAS = 103;
	
	private static final int REGULAR_WORDS = 105;
	private static final int OLD_WORDS = 106;
	
	private static final int NEXT_LEVEL_BUTTON = 107;

	private MenuScene menuChildScene;
	
	/**
	 * One button per letter of the main word, in order. menuItem9 exists only for nine-letter
	 * words and stays null otherwise, which is why resetDynamicPart checks it.
	 */
	private TwoStateMenuItem menuItem1;
	private TwoStateMenuItem menuItem2;
	private TwoStateMenuItem menuItem3;
	private TwoStateMenuItem menuItem4;
	private TwoStateMenuItem menuItem5;
	private TwoStateMenuItem menuItem6;
	private TwoStateMenuItem menuItem7;
	private TwoStateMenuItem menuItem8;
	private TwoStateMenuItem menuItem9;
	private IMenuItem menuItemRegularWords;
	private IMenuItem menuItemOldWords;

	private ScaleMenuItemDecorator menuItemNoIdeas;

	private NextLevelMenuItem menuNextLevel;

	/**
	 * Shows the letters typed so far, and also the level banner from showMessage; its width is
	 * re-centred after each change.
	 */
	private Text word;
	/**
	 * centerX is the x of a letter button centred on screen, delta the spacing between buttons,
	 * and posY the y of the letter row; every button position is derived from these three.
	 */
	private float centerX;
	private int delta;
	private int posY;

	private boolean tipsMode = false;
	/**
	 * True while the banner animates; processDynamicMenuItemClick ignores letter taps until the
	 * fade-out clears it.
	 */
	private boolean messageShown = false;
	
	private WordsList wordsList;
	private FullLevelNew level;
	/**
	 * Set once the round-over response is handled, so the results dialog shows once and timer
	 * expiry or reconnect stop asking the server for results.
	 */
	private boolean gotRoundResults = false;
	
	private boolean isMultiplayer;
	private boolean isQuickGame;
	private int roundTime;
	private Long roundId;
	
	private GameTimer gameTimer;
	private Scores scores;

	/**
	 * Words found in this single-player visit; passed as experience when leaving by back key or
	 * next level.
	 */
	private int roundOpenedWords = 0;
	
	/**
	 * @param isQuickGame - if multiplayer then detect is it quick or private game
	 * @param roundTime - only for multiplayer
	 * @param roundId - only for multiplayer
	 */
	public GameScene(FullLevelNew level, boolean isMultiplayer, boolean isQuickGame, int roundTime, Long roundId) {
		// Fields are assigned before building the UI because createBottomChars reads isMultiplayer
		// and level to choose which buttons to add.
		this.level = level;
		this.isMultiplayer = isMultiplayer;
		this.isQuickGame = isQuickGame;
		this.roundTime = roundTime;
		this.roundId = roundId;
		// createBottomChars must run before showMessage, since it creates the word Text the banner
		// is written into.
		createBottomChars(level.getMainWord());
		createWords();
		
		if (!isMultiplayer) {
			if (level.getNumber() > CommonConstants.LEVELS_COUNT_TO_SHOW_HOUSE_ADS) {
				AdManager.allowToShowHouseAd();
			}
			
			showMessage("УРОВЕНЬ " + level.getNumber());
		} else {
			// Tells the server this client has entered the game scene for this round before the
			// timer starts.
			ResourcesManager.client.iamOnGS(roundId);
			createTimer();
			createScores();
		}
		
		
		if (isMultiplayer) {
			AdManager.getTracker().setScreenName("Multiplayer");
		} else {
			AdManager.getTracker().setScreenName("Company");
		}
	}

	public Long getRoundId() {
		return roundId;
	}
	
	private void createScores() {
		scores = new Scores();
		scores.setPosition(20, 0);
		attachChild(scores);
	}

	/**
	 * Puts the local player's entry first, matched by the email UserExtractor returns. The list
	 * passed in is changed in place. Responses come on the update thread and a lost connection on
	 * the client's receiver thread, so one update runs at a time.
	 */
	public synchronized void updateScores(List<PlayerScoreTO> playerScores) {
		// Single-player scenes never call createScores, so the table is built on the first score
		// update if missing.
		if (scores == null) {
			createScores();
		}
		// put my score first
		PlayerScoreTO myScore = null;
		
		for (PlayerScoreTO playerScore : playerScores) {
			if (UserExtractor.getUserEmail(activity).equals(playerScore.getPlayerEmail())) {
				myScore = playerScore;
				break;
			}
		}
		
		// The matched entry is removed and reinserted at index 0, so the table lists the local
		// player on top and the others in their received order.
		playerScores.remove(myScore);
		playerScores.add(0, myScore);
		
		scores.updateScores(playerScores);
	}
	
	private void createTimer() {
		// Fires when the countdown ends and asks the server for results unless the round-over
		// response already arrived.
		ActionListener roundTimeIsOverListener = new ActionListener() {
			public void actionPerformed() {
				if (!gotRoundResults) {
					ResourcesManager.client.getRoundResults(roundId);
				}
			}
		};

		// roundTime is multiplied by 60 before it reaches GameTimer, so a roundTime of 3 passes
		// 180.
		gameTimer = new GameTimer(roundTime * 60, roundTimeIsOverListener);
		attachChild(gameTimer);
		// Right-aligns the timer with a 20-pixel margin; the width is only known after the timer
		// is created.
		float timerX = MainActivity.CAMERA_WIDTH - gameTimer.getWidth() - 20;
		float timerY = 0;
		gameTimer.setPosition(timerX, timerY);
	}
	
	private void createWords() {
		// Letters already revealed for this main word are loaded from storage, so progress from
		// tips survives leaving the level.
		WordsOpenedLettersContainer wordsOpenedLetters = OpenedLettersUtil.loadWordsOpenedLetters(activity, level.getMainWord(), gson);
		
		wordsList = new WordsList(this, level, wordsOpenedLetters);
		wordsList.setPosition(0, 30);
		attachChild(wordsList);
	}

	@Override
	public void createScene() {
	}

	private void createBottomChars(String mainWord) {
		// Half the camera width minus half a letter button's width; with an 800-wide camera and
		// 80-wide buttons, centerX is 360.
		centerX = (MainActivity.CAMERA_WIDTH / 2) - ((ResourcesManager.charButtonsTextures.get("А")).getNormalStateRegion().getWidth() / 2);
		posY = MainActivity.CAMERA_HEIGHT - 100;
		
		delta = 85;

		// In AndEngine the initial string fixes how many characters the Text can hold, so it is
		// created with a long string and then cleared.
		word = new Text(0, 0, ResourcesManager.gameFont, "АБВГДЕЖЗИКЛМНОПРСТУФХЦЧШЩЫЭЮЯ 1234567890", vbom);

		word.setText("");
		word.setPosition(centerX - 50, posY - 75);

		this.attachChild(word);
		
		menuChildScene = new MenuScene(camera);
		
		menuItemRegularWords = new ScaleMenuItemDecorator(new SpriteMenuItem(REGULAR_WORDS, ResourcesManager.slova1, vbom), 0.75f, 0.7f);
		menuItemOldWords = new ScaleMenuItemDecorator(new SpriteMenuItem(OLD_WORDS, ResourcesManager.slova2, vbom), 0.75f, 0.7f);

		// The next-level button's look comes from the state sprites set below, one per region in
		// nextLevelRegions.
		menuNextLevel = new NextLevelMenuItem(new SpriteMenuItem(NEXT_LEVEL_BUTTON, ResourcesManager.fakeSpriteRegion100, vbom), 0.75f, 0.7f);

		List<Sprite> stateSprites = new LinkedList<Sprite>();
		for (ITextureRegion nextLevelRegion : ResourcesManager.nextLevelRegions) {
			stateSprites.add(new Sprite(0, 0, nextLevelRegion, vbom));
		}
		
		menuNextLevel.setStateSprites(stateSprites);
		
		// The state is the count from getWordsNumberForCompleteLevel; the NEXT_LEVEL_BUTTON
		// handler only moves on when it is 0.
		menuNextLevel.setState(level.getWordsNumberForCompleteLevel());
		
		menuItemNoIdeas = new ScaleMenuItemDecorator(new SpriteMenuItem(NO_IDEAS, getNoIdeasTextureRegion(), vbom), 0.75f, 0.7f);
		
		final IMenuItem menuItemOK = new ScaleMenuItemDecorator(new SpriteMenuItem(OK, ResourcesManager.ok, vbom), 0.75f, 0.7f);
		final IMenuItem menuItemClear = new ScaleMenuItemDecorator(new SpriteMenuItem(CLEAR, ResourcesManager.clear, vbom), 0.75f, 0.7f);

		menuItem1 = new TwoStateMenuItem(new SpriteMenuItem(DYNAMIC_CHAR_BUTTON, ResourcesManager.fakeSpriteRegion100, vbom), 0.75f, 0.7f);
		// Each letter is upper-cased both as the key into charButtonsTextures and as the text
		// appended on tap. The main word needs at least eight characters, since charAt(7) is read
		// unconditionally.
		String letter = String.valueOf(mainWord.charAt(0)).toUpperCase();
		menuItem1.setUserData(letter);
		
		menuItem1.setStateSprites(
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getNormalStateRegion(), vbom),
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getDisabledStateRegion(), vbom)		
		);
		menuItem1.setUserData(letter);
		
		menuItem2 = new TwoStateMenuItem(new SpriteMenuItem(DYNAMIC_CHAR_BUTTON, ResourcesManager.fakeSpriteRegion100, vbom), 0.75f, 0.7f);
		letter = String.valueOf(mainWord.charAt(1)).toUpperCase();
		menuItem2.setUserData(letter);
		
		menuItem2.setStateSprites(
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getNormalStateRegion(), vbom),
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getDisabledStateRegion(), vbom)		
		);
		menuItem2.setUserData(letter);
		
		menuItem3 = new TwoStateMenuItem(new SpriteMenuItem(DYNAMIC_CHAR_BUTTON, ResourcesManager.fakeSpriteRegion100, vbom), 0.75f, 0.7f);
		letter = String.valueOf(mainWord.charAt(2)).toUpperCase();
		menuItem3.setUserData(letter);
		
		menuItem3.setStateSprites(
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getNormalStateRegion(), vbom),
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getDisabledStateRegion(), vbom)		
		);
		menuItem3.setUserData(letter);
		
		menuItem4 = new TwoStateMenuItem(new SpriteMenuItem(DYNAMIC_CHAR_BUTTON, ResourcesManager.fakeSpriteRegion100, vbom), 0.75f, 0.7f);
		letter = String.valueOf(mainWord.charAt(3)).toUpperCase();
		menuItem4.setUserData(letter);
		
		menuItem4.setStateSprites(
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getNormalStateRegion(), vbom),
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getDisabledStateRegion(), vbom)		
		);
		menuItem4.setUserData(letter);
		
		menuItem5 = new TwoStateMenuItem(new SpriteMenuItem(DYNAMIC_CHAR_BUTTON, ResourcesManager.fakeSpriteRegion100, vbom), 0.75f, 0.7f);
		letter = String.valueOf(mainWord.charAt(4)).toUpperCase();
		menuItem5.setUserData(letter);
		
		menuItem5.setStateSprites(
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getNormalStateRegion(), vbom),
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getDisabledStateRegion(), vbom)		
		);
		menuItem5.setUserData(letter);
		
		menuItem6 = new TwoStateMenuItem(new SpriteMenuItem(DYNAMIC_CHAR_BUTTON, ResourcesManager.fakeSpriteRegion100, vbom), 0.75f, 0.7f);
		letter = String.valueOf(mainWord.charAt(5)).toUpperCase();
		menuItem6.setUserData(letter);
		
		menuItem6.setStateSprites(
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getNormalStateRegion(), vbom),
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getDisabledStateRegion(), vbom)		
		);
		menuItem6.setUserData(letter);
		
		menuItem7 = new TwoStateMenuItem(new SpriteMenuItem(DYNAMIC_CHAR_BUTTON, ResourcesManager.fakeSpriteRegion100, vbom), 0.75f, 0.7f);
		letter = String.valueOf(mainWord.charAt(6)).toUpperCase();
		menuItem7.setUserData(letter);
		
		menuItem7.setStateSprites(
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getNormalStateRegion(), vbom),
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getDisabledStateRegion(), vbom)		
		);
		menuItem7.setUserData(letter);
		
		menuItem8 = new TwoStateMenuItem(new SpriteMenuItem(DYNAMIC_CHAR_BUTTON, ResourcesManager.fakeSpriteRegion100, vbom), 0.75f, 0.7f);
		letter = String.valueOf(mainWord.charAt(7)).toUpperCase();
		menuItem8.setUserData(letter);
		
		menuItem8.setStateSprites(
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getNormalStateRegion(), vbom),
				new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getDisabledStateRegion(), vbom)		
		);
		menuItem8.setUserData(letter);
		
		// A ninth button is built only when the main word has exactly nine letters.
		if (mainWord.length() == 9) {
			menuItem9 = new TwoStateMenuItem(new SpriteMenuItem(DYNAMIC_CHAR_BUTTON, ResourcesManager.fakeSpriteRegion100, vbom), 0.75f, 0.7f);
			letter = String.valueOf(mainWord.charAt(8)).toUpperCase();
			menuItem9.setUserData(letter);
			
			menuItem9.setStateSprites(
					new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getNormalStateRegion(), vbom),
					new Sprite(0, 0, ResourcesManager.charButtonsTextures.get(letter).getDisabledStateRegion(), vbom)		
			);
			menuItem9.setUserData(letter);
		}
		
		menuChildScene.setPosition(0, 0);
		menuChildScene.buildAnimations();
		
		menuChildScene.setBackgroundEnabled(false);
		
		// Letter buttons go in first; buttons added later share one MenuScene, so all taps reach
		// onMenuItemClicked.
		menuChildScene.addMenuItem(menuItem1);
		menuChildScene.addMenuItem(menuItem2);
		menuChildScene.addMenuItem(menuItem3);
		menuChildScene.addMenuItem(menuItem4);
		menuChildScene.addMenuItem(menuItem5);
		menuChildScene.addMenuItem(menuItem6);
		menuChildScene.addMenuItem(menuItem7);
		menuChildScene.addMenuItem(menuItem8);
		
		if (mainWord.length() == 9) {
			menuChildScene.addMenuItem(menuItem9);
		}
		
		menuChildScene.addMenuItem(menuItemOK);
		menuChildScene.addMenuItem(menuItemClear);
		
		// Single-player only: the next-level button is left off on the final level (number not
		// below LEVELS_COUNT), and the tips button is never shown in multiplayer.
		if (!isMultiplayer) {
			if (level.getNumber() < CommonConstants.LEVELS_COUNT) {
				menuChildScene.addMenuItem(menuNextLevel);
			}
			
			menuChildScene.addMenuItem(menuItemNoIdeas);
		}
		
		menuChildScene.addMenuItem(menuItemRegularWords);
		menuChildScene.addMenuItem(menuItemOldWords);
		
		menuItemRegularWords.setPosition(-5, -8);
		menuItemOldWords.setPosition(MainActivity.CAMERA_WIDTH - 42, -8);
		
		// Only lengths 8 and 9 are laid out; any other length leaves the letter buttons at their
		// default positions.
		if (mainWord.length() == 9) {
			positioningItems9();
		} else if (mainWord.length() == 8) {
			positioningItems8();
		}
		
		// In multiplayer OK takes the left slot at -4 delta, which the next-level button occupies
		// in single-player but which multiplayer never adds.
		if (!isMultiplayer) {
			menuItemOK.setPosition(centerX + delta*3, posY - 85);
			
		} else {
			menuItemOK.setPosition(centerX - delta*4, posY - 85);
		}
		
		menuItemClear.setPosition(centerX + delta*4, posY - 85);
		
		// Positioned in both modes, though only single-player adds it to the menu.
		menuNextLevel.setPosition(centerX - delta*4, posY - 85);
		
		menuItemNoIdeas.setPosition(centerX - delta*3, posY - 85);
		
		menuChildScene.setOnMenuItemClickListener(this);

		setChildScene(menuChildScene);
	}

	/**
	 * Nine buttons at whole steps from -4 to +4 delta; with centerX 360 and delta 85, menuItem1
	 * lands at 20 and menuItem9 at 700.
	 */
	private void positioningItems9() {
		menuItem1.setPosition(centerX - delta*4, posY);
		menuItem2.setPosition(centerX - delta*3, posY);
		menuItem3.setPosition(centerX - delta*2, posY);
		menuItem4.setPosition(centerX - delta*1, posY);
		menuItem5.setPosition(centerX, posY);
		menuItem6.setPosition(centerX + delta*1, posY);
		menuItem7.setPosition(centerX + delta*2, posY);
		menuItem8.setPosition(centerX + delta*3, posY);
		menuItem9.setPosition(centerX + delta*4, posY);
	}
	
	/**
	 * Eight buttons at half steps so the row stays centred on centerX; with centerX 360, menuItem1
	 * is at 62.5 and menuItem8 at 657.5.
	 */
	private void positioningItems8() {
		menuItem1.setPosition(centerX - delta*3.5f, posY);
		menuItem2.setPosition(centerX - delta*2.5f, posY);
		menuItem3.setPosition(centerX - delta*1.5f, posY);
		menuItem4.setPosition(centerX - delta*0.5f, posY);
		menuItem5.setPosition(centerX + delta*0.5f, posY);
		menuItem6.setPosition(centerX + delta*1.5f, posY);
		menuItem7.setPosition(centerX + delta*2.5f, posY);
		menuItem8.setPosition(centerX + delta*3.5f, posY);
	}

	/**
	 * The stored tip count indexes noIdeasTextures, so it is clamped to 0..99 first; 120 becomes
	 * 99 and -1 becomes 0.
	 */
	private TextureRegion getNoIdeasTextureRegion() {
		int tipsCount = SharedPrefsHolder.getPreferences(this.activity).getInt("s10", CommonConstants.DEFAULT_TIPS_COUNT);
		
		if (tipsCount > 99) {
			tipsCount = 99;
		} else if (tipsCount < 0) {
			tipsCount = 0;
		}
		return ResourcesManager.noIdeasTextures.get(tipsCount);
	}
	
	/**
	 * The button's image shows the tip count, so it is rebuilt; the old one is unregistered and
	 * detached first, otherwise it would stay on screen and keep taking taps.
	 */
	public void updateNoIdeas() {
		if (!isMultiplayer) {
			this.menuChildScene.unregisterTouchArea(menuItemNoIdeas);
			this.menuChildScene.detachChild(menuItemNoIdeas);
			
			menuItemNoIdeas = new ScaleMenuItemDecorator(new SpriteMenuItem(NO_IDEAS, getNoIdeasTextureRegion(), vbom), 0.75f, 0.7f);
			
			menuChildScene.addMenuItem(menuItemNoIdeas);
			
			menuItemNoIdeas.setPosition(centerX - delta * 3, posY - 85);
		}
	}
	
	/**
	 * Opens one letter of the named word; if that completes the word, it is handled as found, as
	 * the OK path does. Afterwards, if no tips remain, tips mode is switched off on every unopened
	 * word.
	 */
	public void updateOpenedLetters(String word, int letterNumber) {
		List<Word> allWords = wordsList.getAllWords();
		
		for (Word listedWord : allWords) {
			if (word.equals(listedWord.getWord())) {
				listedWord.openLetter(letterNumber);
				
				if (listedWord.isAllLetterOpened()) {
					onOpenWord(listedWord);
					level.recalcStars();
					menuNextLevel.setState(level.getWordsNumberForCompleteLevel());
				}
				break;
			}
		}
		
		int tipsCount = SharedPrefsHolder.getPreferences(this.activity).getInt("s10", CommonConstants.DEFAULT_TIPS_COUNT);

		if (tipsCount == 0) {
			tipsMode = false;
			
			allWords = wordsList.getAllWords();

			for (Word listedWord : allWords) {
				if (!level.getOpenedWords().contains(listedWord.getWord())) {
					listedWord.tipsMode(tipsMode);
				}
			}
		}
	}
	
	@Override
	public void onBackKeyPressed() {
		// Single-player saves experience and returns to the levels page that contains this level;
		// multiplayer stops the timer, returns to the scene matching the game kind, then tells the
		// server it left.
		if (!isMultiplayer) {
			submitCompanyScores();
			
			LevelsScene levelScene = SceneManager.getLevelScene();
			levelScene.updateLevelScene(LevelsScene.getSelectedPageByLevelNumber(level.getNumber()));
			engine.setScene(levelScene);
		} else {
			gameTimer.cancelTimer();
			
			if (isQuickGame) {
				MultiplayerScene multiplayerScene = SceneManager.getMultiplayerScene();
				engine.setScene(multiplayerScene);
			} else {
				GameCreationScene gameCreationScene = SceneManager.getGameCreationScene(false);
				engine.setScene(gameCreationScene);
				gameCreationScene.updateScene();
			}
			
			ResourcesManager.client.leaveGameScene(roundId);
		}
	}

	/**
	 * Experience is awarded for words found in this visit; opened-word totals are updated too.
	 */
	private void submitCompanyScores() {
		ScoresManager.tryToUpdateExpirienceScores(activity, roundOpenedWords);
		
		ScoresManager.updateOpenedWords(activity);
	}

	@Override
	public void disposeScene() {
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		
		// Always returns true, so each tap is treated as handled here.
		final int id = pMenuItem.getID();

		if (id == DYNAMIC_CHAR_BUTTON) {
			processDynamicMenuItemClick(pMenuItem);
		} else if (id == CLEAR) {
			resetDynamicPart(true);
			
			SoundManager.playButtonSound();
		} else if (id == OK) {
			// After the multiplayer timer ends, answers are refused and the typed letters are
			// kept.
			if (isMultiplayer && gameTimer.isTimeOver()) {
				activity.gameToast(R.string.round_is_over);
			} else {
			
				SoundManager.playButtonSound();
				// The typed text is lowercased before it is looked up in the regular and old word
				// lists.
				String answer = String.valueOf(word.getText()).toLowerCase();
				boolean openRegularWord = level.getWords().contains(answer);
				boolean openOldWord = level.getOldWords().contains(answer);
				
			    if (!openRegularWord && !openOldWord) {
			    	activity.gameToast(R.string.wrong_word);
			    } else if (!level.getOpenedWords().contains(answer)) { // if word is not opened yet
			    	
			    	// Checked before onOpenWord adds the word, so the completion toast shows when
			    	// the word being submitted is the 12th opened.
			    	if (!isMultiplayer && 11 == level.getOpenedWords().size()) {
			    		activity.gameToast(R.string.level_compleated);
			    	} else {
			    		activity.gameToast(R.string.word_submitted);
			    	}
			    	
			    	// blink if need
			    	if (openRegularWord && wordsList.getCurrentWordType() == WordType.OLD) {
		    			blinkWordType(menuItemRegularWords);
		    		} else if (openOldWord && wordsList.getCurrentWordType() == WordType.REGULAR){
		    			blinkWordType(menuItemOldWords);
		    		}
			    	
			    	Word openedWord = null;
			    	
			    	// The matching Word entry is found case-insensitively, since the typed text
			    	// was lowercased.
			    	for (Word word : wordsList.getAllWords()) {
						if (answer.equalsIgnoreCase(word.getWord())) {
							openedWord = word;
							break;
						}
					}
			    	
			    	onOpenWord(openedWord);
			    	
			    	if (!isMultiplayer) {
			    		level.recalcStars();
			    		
				    	if (menuNextLevel.getState() != level.getWordsNumberForCompleteLevel() && level.getWordsNumberForCompleteLevel() == 0) {
				    		
				    	}
				    	// Refreshes the next-level button after stars are recalculated.
				    	menuNextLevel.setState(level.getWordsNumberForCompleteLevel());
			    	} else {
			    		// The server gets the new total of opened words for this round.
			    		ResourcesManager.client.submitOpenedWordsCount(level.getOpenedWords().size(), roundId);
			    	}
			    	
			    } else {
			    	activity.gameToast(R.string.the_world_already_opened);
			    }
			    
			    // The typed word and all letter buttons reset after any submission, right or
			    // wrong.
			    resetDynamicPart(true);
			}
		} else if (id == NEXT_LEVEL_BUTTON) {
			// Only acts once no more words are needed. The ad call is posted to the Android UI
			// thread, because menu callbacks run on the engine's thread.
			if (menuNextLevel.getState() == 0) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.showAd();
					}
				});
				
				submitCompanyScores();

				// The next level gets a freshly built scene with the same mode flags; experience
				// is saved before the switch.
				GameScene gameScene = SceneManager.recreateGameScene(LevelsManager.loadNextLevel(activity, level.getNumber() + 1), 
						isMultiplayer, isQuickGame, roundTime, roundId);
				engine.setScene(gameScene);
			}
			
			SoundManager.playButtonSound();
		} else if (id == NO_IDEAS) {
			SoundManager.playButtonSound();
			
			// With tips left, each tap toggles tips mode on the unopened words; with none left it
			// shows GetTipsDialog instead.
			int tipsCount = SharedPrefsHolder.getPreferences(this.activity).getInt("s10", CommonConstants.DEFAULT_TIPS_COUNT);
			
			if (tipsCount > 0) {
				tipsMode = !tipsMode;
				
				List<Word> allWords = wordsList.getAllWords();

				for (Word word : allWords) {
					if (!level.getOpenedWords().contains(word.getWord())) {
						word.tipsMode(tipsMode);
					}
				}
			} else {
				GetTipsDialog.show(activity, menuChildScene);
			}
		} else if (id == REGULAR_WORDS) {
			// Switching lists happens only when the other list is shown; the sound plays either
			// way.
			if (wordsList.getCurrentWordType() == WordType.OLD) {
				wordsList.changeWords(WordType.REGULAR);
			}
			
			SoundManager.playButtonSound();
		} else if (id == OLD_WORDS) {
			if (wordsList.getCurrentWordType() == WordType.REGULAR) {
				wordsList.changeWords(WordType.OLD);
			}
			SoundManager.playButtonSound();
		}
		
		return true;
	}

	/**
	 * Records the word as opened. In single-player it also saves the level, counts the word in
	 * persistent totals and may award a tip. Both modes then reveal the word in the list.
	 */
	private void onOpenWord(Word word) {
		level.getOpenedWords().add(word.getWord());
		
		if (!isMultiplayer) {
			saveLevelInfo();
		
			// Uninstall feedback is set up only on level 2, at the moment its opened-word count
			// equals WORDS_COUNT_TO_COMPLEATE_LEVEL.
			if (level.getNumber() == 2 && level.getOpenedWords().size() == CommonConstants.WORDS_COUNT_TO_COMPLEATE_LEVEL) {
				UninstallFeadback.initUninstallFeadback(activity, false);
			}
			
			// update tips
			roundOpenedWords++;
			
	    	SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
	    	
	    	// s8 - opened words count
	    	int openedWords = preferences.getInt("s8", 0) + 1;
	    	
	    	SharedPreferences.Editor editor = preferences.edit();
	    	editor.putInt("s8", openedWords);
	    	
	    	int openedWordsForAddTip = preferences.getInt("s11", 0);
	    	
	    	// Integer division: with WORDS_COUNT_FOR_ADD_TIP 10 and tipsBonusX 2 the threshold is
	    	// 5, so a tip is earned when s11 already holds 4.
	    	int wordsCountForAddTip = CommonConstants.WORDS_COUNT_FOR_ADD_TIP / GameBonusesManager.tipsBonusX;
	    	
			if (openedWordsForAddTip >= wordsCountForAddTip - 1) {
				// s10 - tips count
		    	int tipsCount = preferences.getInt("s10", CommonConstants.DEFAULT_TIPS_COUNT);
		    	
		    	// At 9 tips nothing is added and s11 is not reset, so the next word checks the
		    	// threshold again.
		    	if (tipsCount < 9) { // not add more than 9
		    		tipsCount++;
		    		editor.putInt("s10", tipsCount);
		    		editor.putInt("s11", 0);
		        }
	    		
		    	editor.commit();
				
				// Runs even when no tip was added, keeping the button image in step with the
				// stored count.
				updateNoIdeas();
			} else {
				editor.putInt("s11", openedWordsForAddTip + 1);
				 
				editor.commit();
			}
		}
    	
		// Tips display is turned off before the full word is shown, in both modes.
		word.tipsMode(false);
		word.showWord(true, true);
	}
	
	/**
	 * Fades the banner in over 0.5 s and out over 0.6 s, then clears the text, restores full alpha
	 * and unblocks letter input. The blend function is set so the alpha changes are visible.
	 */
	private void showMessage(String message) {
		word.setText(message);
		messageShown = true;
		centerWordText();
		word.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		IEntityModifier in = new AlphaModifier(0.5f, 0.0f, 1.0f);
		in.setAutoUnregisterWhenFinished(true);

		IEntityModifier outNext = new AlphaModifier(0.6f, 1.0f, 0.0f) {
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				
				word.setText("");
				word.setAlpha(1.0f);
				messageShown = false;
			};
		};
		
		outNext.setAutoUnregisterWhenFinished(true);

		SequenceEntityModifier sequence = new SequenceEntityModifier(in, outNext);
		word.registerEntityModifier(sequence);
	}
	
	/**
	 * Pulses the button from 0.7 to 0.8 and back over 0.4 s; it ends at 0.7, the scale the
	 * decorator gives an unselected item.
	 */
	private void blinkWordType(IMenuItem menuItem) {
		IEntityModifier scaleOut = new ScaleModifier(0.2f, 0.7f, 0.8f);
		scaleOut.setAutoUnregisterWhenFinished(true);
		
		IEntityModifier scaleIn = new ScaleModifier(0.2f, 0.8f, 0.7f) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
			}
		};
		scaleIn.setAutoUnregisterWhenFinished(true);
		
		SequenceEntityModifier sequence = new SequenceEntityModifier(scaleOut, scaleIn);
		menuItem.registerEntityModifier(sequence);
	}
	
	/**
	 * Saves the whole level as JSON under a key built from its number, e.g. "level5", replacing
	 * any earlier save.
	 */
	private void saveLevelInfo() {
		SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
    
		SharedPreferences.Editor editor = preferences.edit();
    	String json = gson.toJson(level, FullLevelNew.class);
    
    	editor.putString("level" + level.getNumber(), json);
    	editor.commit();
	}
	
	/**
	 * The sound plays on every tap. A letter is added only from an enabled button while no banner
	 * shows; the button is then disabled and shows state 1, so each letter is used once per word.
	 */
	private void processDynamicMenuItemClick(IMenuItem pMenuItem) {
		SoundManager.playButtonSound();
		if (pMenuItem.isEnabled() && !messageShown) {
			String letter = (String) pMenuItem.getUserData();
			
			if (addCharToWord(letter)) {
				((TwoStateMenuItem) pMenuItem).setState(1);
				pMenuItem.setEnabled(false);
			}
		}
	}
	
	/**
	 * Appends only while the text is shorter than 10 characters and reports whether it did, so the
	 * caller disables the button only on success.
	 */
	private boolean addCharToWord(String character) {
		boolean added = false;
		
		String wordText = String.valueOf(word.getText());
		
		if (wordText.length() < 10) {
			wordText = wordText + character;
			word.setText(wordText);
			centerWordText();
			
			added = true;
		}
		
		return added;
	}


	/**
	 * Centres horizontally and keeps y; a 200-wide text on an 800-wide camera is placed at x 300.
	 */
	private void centerWordText() {
		float width = word.getWidth();
		float x = (MainActivity.CAMERA_WIDTH - width) / 2;
		word.setPosition(x, word.getY());
	}
	
	/**
	 * Re-enables every letter button and returns it to state 0, skipping menuItem9 for
	 * eight-letter words.
	 */
	private void resetDynamicPart(boolean clearWord) {
		menuItem1.setEnabled(true);
		menuItem2.setEnabled(true);
		menuItem3.setEnabled(true);
		menuItem4.setEnabled(true);
		menuItem5.setEnabled(true);
		menuItem6.setEnabled(true);
		menuItem7.setEnabled(true);
		menuItem8.setEnabled(true);
		if (menuItem9 != null) {
			menuItem9.setEnabled(true);
		}
		menuItem1.setState(0);
		menuItem2.setState(0);
		menuItem3.setState(0);
		menuItem4.setState(0);
		menuItem5.setState(0);
		menuItem6.setState(0);
		menuItem7.setState(0);
		menuItem8.setState(0);
		if (menuItem9 != null) {
			menuItem9.setState(0);
		}
		
		if (clearWord) {
			word.setText("");
		}
	}
	
	/**
	 * On round end, every word not yet found is revealed in the list.
	 */
	public void onGameOver() {
		List<Word> allWords = wordsList.getAllWords();
		for (Word word : allWords) {
			if (!level.getOpenedWords().contains(word.getWord())) {
				word.showWord(true, false);
			}
		}
	}

	@Override
	public void onReceiveDataFromServer(Response resp) {
		switch (resp.getType()) {
			case S : List<PlayerScoreTO> playerScores = gson.fromJson(resp.getBody(), new TypeToken<List<PlayerScoreTO>>(){}.getType());
					 updateScores(playerScores);
				break;
			case O : playerScores = gson.fromJson(resp.getBody(), new TypeToken<List<PlayerScoreTO>>(){}.getType());
					 updateScores(playerScores);
					 onGameOver();
					 
					 if (!gotRoundResults) {
						 gotRoundResults = true;
						 GameOverDialog.show(playerScores);
						 
						 ResourcesManager.client.gotRoundResults(roundId);
						 
						 activity.runOnUiThread(new Runnable() {
							 public void run() {
								activity.showAd();
							 }
							});
						 
					     submitMultiplayerScores(playerScores);
					 }
				break;
			case NF: backToMultiplayerScene();
					 activity.gameToast(R.string.game_not_found);
					 if (ResourcesManager.client != null) {
						 ResourcesManager.client.disconnect();
					 }
				break;
		}
	}

	private void backToMultiplayerScene() {
		MultiplayerScene multiplayerScene = SceneManager.getMultiplayerScene();
		engine.setScene(multiplayerScene);
	}

	/**
	 * The player's experience comes from the whole results list, not only their own entry.
	 */
	private void submitMultiplayerScores(List<PlayerScoreTO> scores) {
		int score = ScoresManager.calculateMultiplayerScores(scores);
		
		ScoresManager.tryToUpdateExpirienceScores(activity, score);
	}
	
	@Override
	public void afterReconnect() {
		super.afterReconnect();

		// resend opened words count after reconnect
		if (level != null && level.getOpenedWords() != null && gameTimer != null && ResourcesManager.client != null) {
			ResourcesManager.client.submitOpenedWordsCount(level.getOpenedWords().size(), roundId);
		
			// If the timer ran out while disconnected and results never came, they are requested
			// again.
			if (!gotRoundResults && gameTimer.isTimeOver()) {
				ResourcesManager.client.getRoundResults(roundId);
			}
		}
	}
	
	@Override
	public void onDisconect() {
		super.onDisconect();
		
		// After a disconnect every player is marked as not on the game scene, and the table is
		// redrawn with that list.
		if (scores != null) {
			List<PlayerScoreTO> scors = scores.getPlayerScores();
	
			if (scors != null) {
				for (PlayerScoreTO playerScoreTO : scors) {
					playerScoreTO.setOnlineOnGS(false);
				}
				
				updateScores(scors);
			}
		}
	}
	
}
