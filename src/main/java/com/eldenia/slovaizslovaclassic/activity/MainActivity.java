package com.eldenia.slovaizslovaclassic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.game.LevelPager;
import app.game.LevelScreen;
import app.game.Scene;

import com.eldenia.slovaizslovaclassic.ui.BackgroundLayout;
import com.eldenia.slovaizslovaclassic.utils.AnalyticsLogger;
import com.eldenia.slovaizslovaclassic.utils.BillingManager;
import com.eldenia.slovaizslovaclassic.utils.EventHelper;
import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.GameDictionary;
import com.eldenia.slovaizslovaclassic.utils.LevelsManagerV2;
import com.eldenia.slovaizslovaclassic.utils.PrefKeys;
import com.eldenia.slovaizslovaclassic.utils.ProgressStore;
import com.eldenia.slovaizslovaclassic.utils.RemoteConfigLoader;
import com.eldenia.slovaizslovaclassic.utils.Strings;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Program B's activity (landscape): it loads texts, images, the dictionary and the levels behind a
 * loading text, opens the levels page and shows one screen (scene) at a time.
 */
public class MainActivity extends Activity {
    /** Screen width and height in px. */
    public static int screenWidth;
    public static int screenHeight;
    public static boolean darkMode;
    /** Size of the grid under the header, and the header's height, in px. */
    public static int boardWidth;
    public static int boardHeight;
    public static int headerHeight;
    /** Width of a minigame's play area in px. */
    public static int gameWidth;

    private Scene currentScene;
    private BillingManager billingManager;
    private GoogleApiClient apiClient;
    private final Analytics analytics = new Analytics();
    private final WordFeedback feedback = new WordFeedback();

    /** A multiplayer round's reports to the game server, by session. */
    public static class Analytics {
        public String sessionId;

        public void reset() {
            sessionId = null;
        }

        public void logEvent(String code, String text, boolean flag) {
            Log.i("Analytics", code + " " + text);
        }
    }

    /** What the player feels after entering a word: a short vibration for a wrong one. */
    public class WordFeedback {
        public void showCorrectWord() {
            EventHelper.playClick();
        }

        public void showWrongWord() {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(150);
        }

        public void hideFeedback() {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(size);
        screenWidth = Math.max(size.x, size.y);
        screenHeight = Math.min(size.x, size.y);
        boardWidth = screenWidth;
        boardHeight = screenHeight;
        Strings.loadStrings(SecurePrefs.getPreferences(this));
        showLoadingText(Strings.resourcesLoading);
        new Handler(Looper.getMainLooper()).postDelayed(this::load, 50);
    }

    /** The start-up in the order the utilities need, then the levels page. */
    private void load() {
        GameBitmaps.initResources(this);
        GameBitmaps.loadAllBitmaps(this);
        headerHeight = GameBitmaps.tileSize;
        GameDictionary.ensureLoaded(this);
        LevelsManagerV2.loadLevels(this);
        RemoteConfigLoader.loadRemoteConfig(this);
        AnalyticsLogger.init(this);
        EventHelper.initAds(this, "YOUR_APPODEAL_APP_KEY");
        billingManager = new BillingManager(this);
        closeGame();
    }

    public void showLoadingText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTag("loading");
        view.setGravity(Gravity.CENTER);
        setContentView(view);
    }

    public Scene getCurrentScene() {
        return currentScene;
    }

    /** Makes the scene current; the one before is hidden. */
    public void openScene(Scene scene) {
        if (currentScene != null && currentScene != scene) {
            currentScene.onHide();
        }
        currentScene = scene;
    }

    /** Told the root view a scene built; the caller shows it, so nothing is kept. */
    public void setContent(BackgroundLayout layout) {
    }

    /** Leaves the level for the levels page, on the level's page. */
    public void closeGame() {
        SharedPreferences prefs = SecurePrefs.getPreferences(this);
        int page = prefs.getInt(PrefKeys.currentPage.key(), 0);
        if (currentScene instanceof LevelScreen && ((LevelScreen) currentScene).getLevelNumber() > 0) {
            page = ((LevelScreen) currentScene).getPageIndex();
        }
        LevelPager pager = new LevelPager(this, page);
        setContentView(pager.createContentView());
        openScene(pager);
    }

    @Override
    public void onBackPressed() {
        if (currentScene instanceof LevelScreen) {
            closeGame();
        } else {
            super.onBackPressed();
        }
    }

    /** Asks for a main word and opens an endless level for it; a word that gives no level is refused. */
    public void askMainWord() {
        final EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        new AlertDialog.Builder(this).setTitle(Strings.endlessMode).setMessage(Strings.enterEndlessWord).setView(input)
                .setPositiveButton(Strings.ok, (dialog, which) -> {
                    String word = input.getText().toString().trim().toLowerCase();
                    if (word.isEmpty()) {
                        showToast(Strings.mandatoryField, 2000, (byte) 2);
                    } else if (word.length() < 3) {
                        showToast(String.format(Strings.minimumLength, 3), 2000, (byte) 2);
                    } else if (GameDictionary.findWordsMatching(word, true).isEmpty()) {
                        showToast(Strings.incorrectWord, 2000, (byte) 2);
                    } else {
                        LevelScreen screen = new LevelScreen(this, word);
                        setContentView(screen.createView());
                        screen.showLevelTitle(true);
                        openScene(screen);
                    }
                })
                .setNegativeButton(Strings.cancel, null).show();
    }

    /** A short message; kind 1 is success, 2 error, 3 info. */
    public void showToast(String text, int durationMs, byte kind) {
        Toast.makeText(this, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Counts the found words of all levels again. */
    public void refreshProgress() {
        int words = 0;
        for (int i = 1; i <= LevelsManagerV2.getLevelCount(); i++) {
            words += LevelsManagerV2.getLevel(i).getOpenedWordsCount();
        }
        SharedPreferences.Editor editor = SecurePrefs.getPreferences(this).edit();
        ProgressStore.setProgress(editor, words);
        editor.commit();
    }

    /** A free tip was earned. */
    public void showTipsReward() {
        showToast(String.format(Strings.tipsAdded, 1), 2000, (byte) 1);
    }

    /** Unlocks an achievement in Play Games, signed in on first use. */
    public void unlockAchievement(String id) {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this).build();
            apiClient.connect();
        }
        Games.Achievements.unlock(apiClient, id);
    }

    /** Saves the game's state, its preferences, in the slot's file. */
    public void saveGame(String slot) {
        try (FileOutputStream out = openFileOutput(slot, MODE_PRIVATE)) {
            out.write(new Gson().toJson(SecurePrefs.getPreferences(this).getAll()).getBytes("UTF-8"));
        } catch (IOException e) {
            showToast(Strings.errorSavingGame, 2000, (byte) 2);
        }
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public WordFeedback getFeedback() {
        return feedback;
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentScene != null) {
            currentScene.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentScene instanceof LevelScreen) {
            ((LevelScreen) currentScene).hideHint();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentScene instanceof LevelScreen) {
            ((LevelScreen) currentScene).showDailyBonus();
        }
    }
}
