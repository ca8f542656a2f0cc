package com.alteza.slovaizslova;

import static org.robolectric.Shadows.shadowOf;


import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alteza.admanager.HttpClientTestRunner;
import com.alteza.slovaizslova.model.resptoclient.ResponseType;
import com.alteza.slovaizslova.scenes.GameScene;
import com.alteza.slovaizslova.utils.GameData;
import com.alteza.slovaizslova.utils.SceneManager;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import servers.GameServer;

/**
 * Starts program A and plays the input file named by -Dinput. Lines "stored KEY int|long VALUE" at its
 * top are the game's stored preferences before it starts (a device that has played before). Then one
 * line each of "tap X Y" (camera coordinates, 800 wide), "back", "wait SECONDS", "click ID" or
 * "type ID TEXT" (views of the open dialog). After each line it writes target/screen-N.png and prints
 * the scene, the newest toast and the open dialog's title. Not part of the test run; see the README.
 * For multiplayer: "server" starts the game server stand-in in this process; "friend quick|create|join|ready|leave"
 * and "friend words N" are a second player (friend@gmail.com; the device's account is player@gmail.com); "word N"
 * finds the round's N-th word; "link" opens the invitation link to the friend's game; "minutes N" moves the
 * server's clock on.
 */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramALauncher {

    private GameServer server;
    private SecondPlayer friend;

    @Test
    public void run() throws Exception {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@gmail.com", "com.google"));
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("input")), StandardCharsets.UTF_8);
        SharedPreferences.Editor stored = ProgramA.storedPrefs().edit();
        // Only lines at the very top are preferences; a later "stored" line reaches play and is
        // rejected. The limit of 4 keeps the value whole.
        while (!lines.isEmpty() && lines.get(0).startsWith("stored ")) {
            String[] words = lines.remove(0).trim().split("\\s+", 4);
            switch (words[2]) {
                case "int": stored.putInt(words[1], Integer.parseInt(words[3])); break;
                case "long": stored.putLong(words[1], Long.parseLong(words[3])); break;
                default: throw new IllegalArgumentException("unknown type: " + words[2]);
            }
        }
        // Committed before the start so the game reads them as it starts.
        stored.commit();
        ProgramA game = ProgramA.start();
        // screen-0 shows the state before any input line.
        report(game, 0);
        int n = 0;
        try {
            for (String line : lines) {
                // The limit of 3 keeps spaces in the text of "type ID TEXT"; blank lines are
                // skipped and not numbered.
                String[] words = line.trim().split("\\s+", 3);
                if (!words[0].isEmpty()) {
                    play(game, line, words);
                    report(game, ++n);
                }
            }
        } finally {
            // The friend and server are shut down even when a line fails, so their threads do not
            // outlive the run.
            if (friend != null) {
                friend.disconnect();
            }
            if (server != null) {
                server.stop();
            }
        }
    }

    private void play(ProgramA game, String line, String[] words) throws Exception {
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
            case "server": server = GameServer.start(Files.readAllLines(Paths.get("stubs/promocodes.txt"), StandardCharsets.UTF_8)); break;
            case "friend": friend(words[1], words.length > 2 ? words[2] : null); break;
            case "word":
                // N counts from 0 in the round's word list; 101 is the menu item tapped after the
                // letters.
                game.typeWord(friend.round().getLevel().getWords().get(Integer.parseInt(words[1])));
                game.tapItem(101);
                break;
            case "link": game.controller.newIntent(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://wordgame.example?gameId=" + friend.last(ResponseType.G)))); break;
            case "minutes": server.advanceMinutes(Integer.parseInt(words[1])); break;
            default: throw new IllegalArgumentException("unknown input line: " + line);
        }
        if (server != null) {
            // what the server answers comes in meanwhile
            Thread.sleep(300);
            game.waitSeconds(0.1f);
        }
    }

    private void friend(String action, String count) throws Exception {
        // A new second player is made when there is none or its connection has dropped.
        if (friend == null || !friend.isConnected()) {
            friend = new SecondPlayer("friend@gmail.com");
        }
        switch (action) {
            case "quick": friend.quickGame(friend.email); break;
            case "create": friend.createNewGame(10, friend.email); break;
            case "join": friend.join(GameData.gameId); break;
            case "ready": friend.iamReady(); break;
            // Needs the current scene to be a GameScene; any other scene throws
            // ClassCastException.
            case "words": friend.submitOpenedWordsCount(Integer.parseInt(count), ((GameScene) SceneManager.getCurrentScene()).getRoundId()); break;
            case "leave": friend.leaveGame(); break;
            default: throw new IllegalArgumentException("unknown friend action: " + action);
        }
    }

    private static void report(ProgramA game, int n) throws Exception {
        try (FileOutputStream out = new FileOutputStream("target/screen-" + n + ".png")) {
            game.screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Object scene = SceneManager.getCurrentScene();
        // A finishing activity is reported as closed before its scene is.
        String screen = game.activity.isFinishing() ? "(game closed)" : scene == null ? "-" : scene.getClass().getSimpleName();
        System.out.println(n + ": " + screen + " | toast: " + game.toast() + " | dialog: " + game.dialogTitle());
    }
}
