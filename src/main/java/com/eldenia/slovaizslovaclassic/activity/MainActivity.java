package com.eldenia.slovaizslovaclassic.activity;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import app.game.Scene;

/** Program B's activity: the members the shared layer uses (the start itself is not here yet). */
public class MainActivity extends Activity {
    /** Screen width and height in px. */
    public static int x;
    public static int y;
    public static boolean darkMode;
    /** Size of the grid under the header, and the header's height, in px. */
    public static int boardWidth;
    public static int boardHeight;
    public static int headerHeight;
    /** Width of a minigame's play area in px. */
    public static int gameWidth;

    private Scene currentScene;

    public Scene getCurrentScene() {
        return currentScene;
    }

    public void openScene(Scene scene) {
        currentScene = scene;
    }

    /** A short message; kind 1 is success, 2 error, 3 info. */
    public void showToast(String text, int durationMs, byte kind) {
        Toast.makeText(this, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showLoadingText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
