package com.alteza.slovaizslova;

import android.graphics.Bitmap;

import com.alteza.slovaizslova.utils.SceneManager;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts program A and plays the input file named by -Dinput: one line each of "tap X Y" (camera
 * coordinates, 800 wide), "back", "wait SECONDS", "click ID" or "type ID TEXT" (views of the open
 * dialog). After each line it writes target/screen-N.png and prints the scene, the newest toast and
 * the open dialog's title. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramALauncher {

    @Test
    public void run() throws Exception {
        ProgramA game = ProgramA.start();
        report(game, 0);
        int n = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("input")), StandardCharsets.UTF_8)) {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty()) {
                continue;
            }
            switch (words[0]) {
                case "tap": game.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
                case "back": game.back(); break;
                case "wait": game.waitSeconds(Float.parseFloat(words[1])); break;
                case "click": game.click(words[1]); break;
                case "type": game.type(words[1], words.length > 2 ? words[2] : ""); break;
                default: throw new IllegalArgumentException("unknown input line: " + line);
            }
            report(game, ++n);
        }
    }

    private static void report(ProgramA game, int n) throws Exception {
        try (FileOutputStream out = new FileOutputStream("target/screen-" + n + ".png")) {
            game.screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Object scene = SceneManager.getCurrentScene();
        String screen = game.activity.isFinishing() ? "(game closed)" : scene == null ? "-" : scene.getClass().getSimpleName();
        System.out.println(n + ": " + screen + " | toast: " + game.toast() + " | dialog: " + game.dialogTitle());
    }
}
