package com.alteza.slovaizslova;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.alteza.slovaizslova.utils.SceneManager;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts program A and plays the input file named by -Dinput. Lines "stored KEY int|long VALUE" at its
 * top are the game's stored preferences before it starts (a device that has played before). Then one
 * line each of "tap X Y" (camera coordinates, 800 wide), "back", "wait SECONDS", "click ID" or
 * "type ID TEXT" (views of the open dialog). After each line it writes target/screen-N.png and prints
 * the scene, the newest toast and the open dialog's title. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramALauncher {

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("input")), StandardCharsets.UTF_8);
        SharedPreferences.Editor stored = ProgramA.storedPrefs().edit();
        while (!lines.isEmpty() && lines.get(0).startsWith("stored ")) {
            String[] words = lines.remove(0).trim().split("\\s+", 4);
            switch (words[2]) {
                case "int": stored.putInt(words[1], Integer.parseInt(words[3])); break;
                case "long": stored.putLong(words[1], Long.parseLong(words[3])); break;
                default: throw new IllegalArgumentException("unknown type: " + words[2]);
            }
        }
        stored.commit();
        ProgramA game = ProgramA.start();
        report(game, 0);
        int n = 0;
        for (String line : lines) {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty()) {
                continue;
            }
            switch (words[0]) {
                case "tap": game.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
                case "back": game.back(); break;
                case "wait":
                    // the game's own threads wait in real time
                    Thread.sleep((long) (Float.parseFloat(words[1]) * 1000));
                    game.waitSeconds(Float.parseFloat(words[1]));
                    break;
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
