package com.eldenia.slovaizslovaclassic;

import android.graphics.Bitmap;

import app.game.Scene;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts program B and plays the input file named by -Dinput: one line each of "tap X Y" (screen
 * coordinates, 800 x 480), "back", "wait SECONDS", "click ID" or "type ID TEXT" (views of the open
 * dialog). After each line it writes target/screen-N.png and prints the screen, the newest toast
 * and the open dialog's title. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramBLauncher {

    @Test
    public void run() throws Exception {
        ProgramB game = ProgramB.start();
        int n = 0;
        // Screen 0 is the levels page, before any input.
        report(game, n);
        // Without -Dinput, Paths.get gets null and the run fails.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("input")), StandardCharsets.UTF_8)) {
            // Blank lines are skipped and get no number, so N counts only lines that were played.
            if (!line.isBlank()) {
                game.play(line);
                report(game, ++n);
            }
        }
    }

    /** Writes the screen and prints what it shows. */
    private static void report(ProgramB game, int n) throws Exception {
        Scene scene = game.scene();
        // Checked in this order: a closing game first, then no scene yet.
        String screen = game.activity.isFinishing() ? "(game closed)" : scene == null ? "(loading)" : scene.getClass().getSimpleName();
        // The target directory must already exist; FileOutputStream does not create it.
        try (FileOutputStream png = new FileOutputStream("target/screen-" + n + ".png")) {
            game.screenshot().compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println(n + ": " + screen + " | toast: " + game.toast() + " | dialog: " + game.dialogTitle());
    }
}
