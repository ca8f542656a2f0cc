/*
 * Keeps one TCP connection to the multiplayer server, whose host and port come from
 * RemoteConfigLoader. ReaderThread reads newline-terminated messages in the background and
 * dispatches each one by its three-character prefix to secure preferences, dialogs and the scene
 * the activity is showing. Outgoing commands go through sendCommand, which queues the writes on a
 * single-thread executor. A read or write failure clears the connection flags, closes the streams
 * and schedules a retry, with a delay that grows with reconnectAttempts and depends on inMatch.
 * After connecting, the client logs in from stored credentials. An accepted login (R02) stores the
 * returned values, runs the pending action and resends the commands that restore the current lobby
 * or match. leave() and reset() close the connection on purpose.
 */
package net;

import ab.Dialogs;
import ab.Effects;
import ab.MultiplayerSession;
import ab.Notifier;
import ab.UiReset;

import android.util.Log;

import app.game.LevelScreen;
import app.game.Scene;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.multiplayer.constants.SceneClassCheck;
import com.eldenia.slovaizslovaclassic.multiplayer.model.ActionAfterSuccessfulLogin;
import com.eldenia.slovaizslovaclassic.utils.LocaleStrings;
import com.eldenia.slovaizslovaclassic.utils.NameComparator;
import com.eldenia.slovaizslovaclassic.utils.RemoteConfigLoader;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePreferences;

import eb.GameView;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import wa.MessageParser;
import xa.PlayerInfo;
import xa.WordEntry;
import ya.LobbyScene;
import ya.MultiplayerScene;

/**
 * One instance serves the activity. Its fields are read and written from the reader thread, the
 * sender thread, the reconnect timer thread and the UI thread.
 */
public class MultiplayerClient {

    /**
     * Supplies the secure preferences, the dialogs and the current scene, and runs the scene and
     * dialog updates on the UI thread.
     */
    private MainActivity activity;
    private Socket socket;
    private OutputStream output;
    private InputStream input;
    private BufferedReader reader;
    /**
     * Chooses the reconnect delay table, whether the wait dialog is shown and the failure-report
     * flag sent with the login. connect and showWaiting set it; endMatch clears it.
     */
    private boolean inMatch;
    /**
     * True from a successful socket open until a failure, leave or reset. connect uses it to
     * choose between opening a new socket and only logging in again.
     */
    private boolean connected = false;
    /**
     * Atomic so that only one ReaderThread is started when connect calls overlap. It is set by
     * compareAndSet in connect and cleared once the socket is open, or on failure or reset.
     */
    private final AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Incremented each time connect starts a ReaderThread, and zeroed after a successful connect
     * and by reset. scheduleReconnect reads it to pick a delay tier.
     */
    private int reconnectAttempts = 0;
    /**
     * Set by R02, cleared by R03, by connect when no socket is open, and by reset. connect
     * re-sends the login while a socket is open but this is false.
     */
    private boolean authorized = false;
    /**
     * Holds at most one pending retry. scheduleReconnect and closeStreams cancel the previous one.
     */
    private Timer reconnectTimer;
    /**
     * Set by R14 and R33, and can also be set from outside. Ids carried by R20, R30 and the
     * game-scene messages are compared against it, so messages for another game are ignored. It is
     * the payload of most in-game commands.
     */
    public String gameId;
    /**
     * Filled from preferences in autoLogin, or from the saved session login on R02. startGameScene
     * puts the player with this name first.
     */
    public String playerName;
    /**
     * Consumed by the next R02 and reset to DO_NOTHING once used, so a later re-login does not
     * repeat it. autoLogin also reads it.
     */
    private ActionAfterSuccessfulLogin pendingAction = ActionAfterSuccessfulLogin.DO_NOTHING;
    // Writes the commands off the caller's thread, one at a time in the order they were sent
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    /**
     * No socket is opened here; nothing connects until connect is called.
     */
    public MultiplayerClient(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * One thread per connection attempt: it opens the socket, handles messages until end of stream
     * or an I/O error, then retries if the close was not deliberate.
     */
    class ReaderThread extends Thread {
        public void run() {
            try {
                // The connect timeout is 5000 ms. A failure throws IOException into the handler
                // below while connecting is still true, so a retry is scheduled.
                InetSocketAddress address = new InetSocketAddress(RemoteConfigLoader.multiplayerServerIp, RemoteConfigLoader.multiplayerServerPort);
                socket = new Socket();
                socket.connect(address, 5000);
                output = socket.getOutputStream();
                input = socket.getInputStream();
                reader = new BufferedReader(new InputStreamReader(input));
                // The flags change before onConnected so that the login command and any concurrent
                // connect call see the connection as open.
                connecting.set(false);
                connected = true;
                reconnectAttempts = 0;
                onConnected();
                String line;
                // Each server message starts with a three-character code
                while ((line = reader.readLine()) != null) {
                    // trim drops a trailing carriage return or spaces, so the exact comparisons
                    // used for bare codes such as R03 and R37 still match.
                    line = line.trim();
                    // R00 carries login credentials, so its payload is not logged
                    Log.e("ERRG", line.startsWith("R00") ? "R00" : line);
                    // Login accepted. The payload holds three integers and a string, stored under
                    // their preference keys in the order received.
                    if (line.startsWith("R02")) {
                        authorized = true;
                        String[] parts = MessageParser.parse(line.substring(3));
                        int num1 = Integer.parseInt(parts[0]);
                        int num2 = Integer.parseInt(parts[1]);
                        int num3 = Integer.parseInt(parts[2]);
                        String temp = parts[3];
                        SecurePreferences.Editor editor = SecurePrefs.get(activity).edit();
                        editor.putInt("s89", num1);
                        editor.putInt("s90", num2);
                        editor.putInt("s91", num3);
                        editor.putString("s88", temp);
                        // The session's saved login and password become the stored credentials
                        // only when both are present. playerName then follows the saved login.
                        if (MultiplayerSession.savedLogin != null && MultiplayerSession.savedPassword != null) {
                            playerName = MultiplayerSession.savedLogin;
                            editor.putString("s86", playerName);
                            editor.putString("s87", MultiplayerSession.savedPassword);
                        }
                        // commit writes synchronously, so the session refresh and lobby refresh
                        // posted next read the new values.
                        editor.commit();
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (MultiplayerSession.sessionActive) {
                                    MultiplayerSession.refreshSession();
                                }
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof LobbyScene) {
                                    LobbyScene lobbyScene = (LobbyScene) scene;
                                    lobbyScene.refreshLobby();
                                }
                            }
                        });
                        // The pending action runs once. It either opens the multiplayer scene,
                        // rejoins with C27 or accepts an invitation with C12, in both cases using
                        // gameId.
                        if (pendingAction == ActionAfterSuccessfulLogin.GO_TO_MULTIPLAYER_SCENE) {
                            activity.openMultiplayerScene();
                            pendingAction = ActionAfterSuccessfulLogin.DO_NOTHING;
                        } else if (pendingAction == ActionAfterSuccessfulLogin.REJOIN_GAME) {
                            sendCommand("C27", gameId, false);
                            pendingAction = ActionAfterSuccessfulLogin.DO_NOTHING;
                        } else if (pendingAction == ActionAfterSuccessfulLogin.ACCEPT_INVITATION) {
                            sendCommand("C12", gameId, false);
                            pendingAction = ActionAfterSuccessfulLogin.DO_NOTHING;
                        }
                        // This resends state for the scene that was open when the connection was
                        // re-established. In the multiplayer scene a host sends C05 with empty
                        // text and a guest sends C15, plus C16 when an opponent is waiting. In a
                        // multiplayer level, C22 is sent if time is up and the player has not
                        // finished; otherwise C18 is sent.
                        Scene scene = activity.getCurrentScene();
                        if (scene instanceof MultiplayerScene) {
                            MultiplayerScene multiplayerScene = (MultiplayerScene) scene;
                            if (multiplayerScene.isHost()) {
                                sendCommand("C05", "", false);
                            } else {
                                sendCommand("C15", gameId, false);
                            }
                            if (multiplayerScene.isOpponentWaiting()) {
                                sendCommand("C16", gameId, false);
                            }
                        } else if (scene instanceof LevelScreen) {
                            LevelScreen levelScene = (LevelScreen) scene;
                            if (levelScene.multiplayerMode) {
                                if (gameId != null) {
                                    if (levelScene.isTimeUp()) {
                                        if (!levelScene.multiplayerFinished) {
                                            sendCommand("C22", gameId, false);
                                        }
                                    } else {
                                        sendCommand("C18", gameId, false);
                                    }
                                }
                            }
                        }
                    } else if (line.startsWith("R34")) {
                        // Carries the same three integers as R02, without the string or any login
                        // change, and refreshes the lobby.
                        String[] parts = MessageParser.parse(line.substring(3));
                        int num1 = Integer.parseInt(parts[0]);
                        int num2 = Integer.parseInt(parts[1]);
                        int num3 = Integer.parseInt(parts[2]);
                        SecurePreferences.Editor editor = SecurePrefs.get(activity).edit();
                        editor.putInt("s89", num1);
                        editor.putInt("s90", num2);
                        editor.putInt("s91", num3);
                        editor.commit();
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof LobbyScene) {
                                    ((LobbyScene) scene).refreshLobby();
                                }
                            }
                        });
                    } else if (line.equals("R03")) {
                        // Login rejected. pendingAction is kept, so a later accepted login still
                        // runs it.
                        authorized = false;
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.showMessage(LocaleStrings.requestRejected, 2000, (byte) 2);
                            }
                        });
                    } else if (line.startsWith("R00")) {
                        // The server issued a login and password. They are committed before
                        // autoLogin, because autoLogin reads them back from preferences on the UI
                        // thread and sends them with C01.
                        String[] parts = MessageParser.parse(line.substring(3));
                        String login = parts[0];
                        String password = parts[1];
                        SecurePreferences.Editor editor = SecurePrefs.get(activity).edit();
                        editor.putString("s86", login);
                        editor.putString("s87", password);
                        editor.commit();
                        activity.saveGame("autosave_slova_iz_slova");
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                MultiplayerSession.refreshSession();
                            }
                        });
                        autoLogin();
                    } else if (line.equals("R01")) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.showMessage(LocaleStrings.serverUnavailable, 2000, (byte) 2);
                            }
                        });
                    } else if (line.startsWith("R04")) {
                        // The rest of the line replaces the string stored by R02 under the same
                        // key and is passed to the lobby.
                        String temp = line.substring(3);
                        SecurePreferences.Editor editor = SecurePrefs.get(activity).edit();
                        editor.putString("s88", temp);
                        editor.commit();
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof LobbyScene) {
                                    ((LobbyScene) scene).setPendingInvite(temp);
                                }
                                UiReset.reset();
                                activity.showMessage(LocaleStrings.keyUpdated, 2000, (byte) 3);
                            }
                        });
                    } else if (line.equals("R05")) {
                        // R05, R07 and R08 touch only effects and messages and carry no payload.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Effects.playEffect();
                            }
                        });
                    } else if (line.startsWith("R06")) {
                        // The text after the code goes to the multiplayer scene status. R09 does
                        // the same after clearing notifications.
                        String text = line.substring(3);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof MultiplayerScene) {
                                    ((MultiplayerScene) scene).setStatus(text);
                                }
                            }
                        });
                    } else if (line.equals("R07")) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Effects.clearEffects();
                                activity.showMessage(LocaleStrings.gameLeft, 2000, (byte) 3);
                            }
                        });
                    } else if (line.equals("R08")) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Effects.clearEffects();
                            }
                        });
                    } else if (line.startsWith("R09")) {
                        String text = line.substring(3);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Notifier.clear();
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof MultiplayerScene) {
                                    ((MultiplayerScene) scene).setStatus(text);
                                }
                            }
                        });
                    } else if (line.equals("R10")) {
                        // Answered immediately with C07 and the current gameId.
                        sendCommand("C07", gameId, false);
                    } else if (line.equals("R11")) {
                        // nothing to do
                    } else if (line.startsWith("R12")) {
                        // Three fields are used: two strings and a flag. This scene update runs on
                        // the reader thread, not through runOnUiThread.
                        String[] parts = MessageParser.parse(line.substring(3));
                        String temp1 = parts[0];
                        String temp2 = parts[1];
                        boolean temp3 = Boolean.parseBoolean(parts[2]);
                        Scene scene = activity.getCurrentScene();
                        if (scene instanceof MultiplayerScene) {
                            ((MultiplayerScene) scene).updatePlayer(temp1, temp2, temp3);
                        }
                    } else if (line.startsWith("R13")) {
                        // Words arrive in groups of five fields, and an incomplete trailing group
                        // is dropped. With 12 fields, groups start at 0 and 5; then i is 10 and 14
                        // < 12 fails, so fields 10 and 11 are ignored.
                        String[] parts = MessageParser.parse(line.substring(3));
                        List<WordEntry> words = new ArrayList<>();
                        int i = 0;
                        while (i + 4 < parts.length) {
                            String word = parts[i++];
                            String owner = parts[i++];
                            boolean temp1 = Boolean.parseBoolean(parts[i++]);
                            boolean temp2 = Boolean.parseBoolean(parts[i++]);
                            boolean temp3 = Boolean.parseBoolean(parts[i++]);
                            words.add(new WordEntry(word, owner, temp1, temp2, temp3));
                        }
                        // Falls back to 120 when the preference has never been stored.
                        int timeLimit = SecurePrefs.get(activity).getInt("s92", 120);
                        activity.startMatch(true, words, timeLimit, false);
                    } else if (line.startsWith("R31")) {
                        // Same five-field word format as R13, but the list replaces the words of
                        // the multiplayer scene instead of starting a match.
                        String[] parts = MessageParser.parse(line.substring(3));
                        List<WordEntry> words = new ArrayList<>();
                        int i = 0;
                        while (i + 4 < parts.length) {
                            String word = parts[i++];
                            String owner = parts[i++];
                            boolean temp1 = Boolean.parseBoolean(parts[i++]);
                            boolean temp2 = Boolean.parseBoolean(parts[i++]);
                            boolean temp3 = Boolean.parseBoolean(parts[i++]);
                            words.add(new WordEntry(word, owner, temp1, temp2, temp3));
                        }
                        Scene scene = activity.getCurrentScene();
                        if (scene instanceof MultiplayerScene) {
                            ((MultiplayerScene) scene).setWords(words);
                        }
                    } else if (line.startsWith("R14")) {
                        // The rest of the line becomes the new gameId before C05 is sent.
                        gameId = line.substring(3);
                        sendCommand("C05", "", false);
                    } else if (line.startsWith("R15")) {
                        // The level is parsed on the UI thread, and only when a multiplayer scene
                        // is showing.
                        String level = line.substring(3);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof MultiplayerScene) {
                                    ((MultiplayerScene) scene).setLevel(Integer.parseInt(level));
                                }
                            }
                        });
                    } else if (line.startsWith("R16")) {
                        // Applied on the reader thread, directly to the multiplayer scene.
                        String opponent = line.substring(3);
                        Scene scene = activity.getCurrentScene();
                        if (scene instanceof MultiplayerScene) {
                            ((MultiplayerScene) scene).setOpponent(opponent);
                        }
                    } else if (line.startsWith("R17")) {
                        // The local gameId shadows the field. showInvite receives the first,
                        // second and fourth fields; the third is read but unused.
                        String[] parts = MessageParser.parse(line.substring(3));
                        String gameId = parts[0];
                        String temp1 = parts[1];
                        String temp2 = parts[2];
                        String temp3 = parts[3];
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.getInviteDialog().showInvite(gameId, temp1, temp3);
                            }
                        });
                    } else if (line.equals("R18")) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.showMessage(LocaleStrings.opponentBusy, 2000, (byte) 2);
                            }
                        });
                    } else if (line.startsWith("R19")) {
                        // Removes the named player from the multiplayer scene, on the reader
                        // thread.
                        String playerId = line.substring(3);
                        Scene scene = activity.getCurrentScene();
                        if (scene instanceof MultiplayerScene) {
                            ((MultiplayerScene) scene).removePlayer(playerId);
                        }
                    } else if (line.startsWith("R20")) {
                        // The locals gameId and playerName shadow the fields, hence the explicit
                        // MultiplayerClient.this.gameId below. The main menu opens only when the
                        // message is for the current game and a multiplayer scene is showing.
                        String[] parts = MessageParser.parse(line.substring(3));
                        String gameId = parts[0];
                        String playerName = parts[1];
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.getInviteDialog().setCallback(null);
                                activity.showMessage(String.format(LocaleStrings.playerLeft, playerName), 2000, (byte) 2);
                                if (MultiplayerClient.this.gameId != null && MultiplayerClient.this.gameId.equals(gameId)) {
                                    if (activity.getCurrentScene() instanceof MultiplayerScene) {
                                        activity.showMainMenu();
                                        return;
                                    }
                                    return;
                                }
                            }
                        });
                    } else if (line.startsWith("R23")) {
                        // The chat text after the code goes to the multiplayer scene.
                        String text = line.substring(3);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof MultiplayerScene) {
                                    ((MultiplayerScene) scene).onChat(text);
                                }
                            }
                        });
                    } else if (line.startsWith("R22")) {
                        // Only a message is shown; unlike R20, the scene is not left.
                        String playerName = line.substring(3);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.getInviteDialog().setCallback(null);
                                activity.showMessage(String.format(LocaleStrings.playerKicked, playerName), 2000, (byte) 2);
                            }
                        });
                    } else if (line.startsWith("R21")) {
                        // The first field is the level, followed by words in groups of four. The
                        // fifth WordEntry flag is always false here. With 9 fields, groups start
                        // at 1 and 5; then i is 9 and 12 < 9 fails.
                        String[] parts = MessageParser.parse(line.substring(3));
                        int level = Integer.parseInt(parts[0]);
                        List<WordEntry> words = new ArrayList<>();
                        int i = 1;
                        while (i + 3 < parts.length) {
                            String word = parts[i++];
                            String owner = parts[i++];
                            boolean temp1 = Boolean.parseBoolean(parts[i++]);
                            boolean temp2 = Boolean.parseBoolean(parts[i++]);
                            words.add(new WordEntry(word, owner, temp1, temp2, false));
                        }
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.getInviteDialog().setCallback(null);
                                activity.startMatch(false, words, level, true);
                            }
                        });
                    } else if (line.startsWith("R36")) {
                        // A single word in the same four-field form as R21, appended to the
                        // multiplayer scene.
                        String[] parts = MessageParser.parse(line.substring(3));
                        String word = parts[0];
                        String owner = parts[1];
                        boolean temp1 = Boolean.parseBoolean(parts[2]);
                        boolean temp2 = Boolean.parseBoolean(parts[3]);
                        final WordEntry entry = new WordEntry(word, owner, temp1, temp2, false);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof MultiplayerScene) {
                                    ((MultiplayerScene) scene).addWord(entry);
                                }
                            }
                        });
                    } else if (line.startsWith("R24")) {
                        // A player name and a ready flag for the multiplayer scene.
                        String[] parts = MessageParser.parse(line.substring(3));
                        String player = parts[0];
                        boolean ready = Boolean.parseBoolean(parts[1]);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof MultiplayerScene) {
                                    ((MultiplayerScene) scene).setPlayerReady(player, ready);
                                }
                            }
                        });
                    } else if (line.startsWith("R25")) {
                        // Matched by prefix; any payload is ignored.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof MultiplayerScene) {
                                    ((MultiplayerScene) scene).refreshPlayers();
                                }
                            }
                        });
                    } else if (line.startsWith("R26")) {
                        // Like R25, only the prefix matters.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof MultiplayerScene) {
                                    ((MultiplayerScene) scene).onGameOver();
                                }
                            }
                        });
                    } else if (line.startsWith("R27")) {
                        // Switches to the level only if the multiplayer scene is still showing
                        // when the UI thread runs.
                        String[] parts = MessageParser.parse(line.substring(3));
                        startGameScene(parts, SceneClassCheck.GAME_CREATION_SCENE);
                    } else if (line.startsWith("R33")) {
                        // gameId is set from the first field before startGameScene, so its id
                        // check passes. The level replaces only the lobby.
                        final String[] parts = MessageParser.parse(line.substring(3));
                        gameId = parts[0];
                        startGameScene(parts, SceneClassCheck.MULTIPLAYER_SCENE);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.getReconnectDialog().setCallback(null);
                            }
                        });
                    } else if (line.startsWith("R35")) {
                        // The id is not adopted here, so a rejoin succeeds only when gameId
                        // already matches. There is no scene check either.
                        final String data = line.substring(3);
                        final String[] parts = MessageParser.parse(data);
                        Log.e("ERRR", "GAME_REJOINED");
                        Log.e("ERRR", data);
                        startGameScene(parts, SceneClassCheck.NONE);
                    } else if (line.startsWith("R28")) {
                        // A player name and a finished flag for the level screen.
                        String[] parts = MessageParser.parse(line.substring(3));
                        String player = parts[0];
                        boolean finished = Boolean.parseBoolean(parts[1]);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof LevelScreen) {
                                    ((LevelScreen) scene).setPlayerFinished(player, finished);
                                }
                            }
                        });
                    } else if (line.startsWith("R29")) {
                        // A player name and an integer score for the level screen.
                        String[] parts = MessageParser.parse(line.substring(3));
                        String player = parts[0];
                        int points = Integer.parseInt(parts[1]);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof LevelScreen) {
                                    ((LevelScreen) scene).setPlayerScore(player, points);
                                }
                            }
                        });
                    } else if (line.startsWith("R30")) {
                        // Results apply only to the current game and come as player/score pairs
                        // after the id. For "g","a","5","b","7": a maps to 5 and b to 7, then i is
                        // 5 and 6 < 5 fails. A lone trailing field is ignored.
                        String[] parts = MessageParser.parse(line.substring(3));
                        String gameId = parts[0];
                        if (gameId != null && gameId.equals(MultiplayerClient.this.gameId)) {
                            final Map<String, Integer> scores = new HashMap<>();
                            int i = 1;
                            while (i + 1 < parts.length) {
                                String player = parts[i++];
                                String score = parts[i++];
                                scores.put(player, Integer.parseInt(score));
                            }
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Scene scene = activity.getCurrentScene();
                                    if (scene instanceof LevelScreen) {
                                        ((LevelScreen) scene).applyResults(scores);
                                    }
                                }
                            });
                        }
                    } else if (line.equals("R32")) {
                        // Hides the reconnect dialog only when the lobby is showing.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Scene scene = activity.getCurrentScene();
                                if (scene instanceof LobbyScene) {
                                    activity.getReconnectDialog().hide();
                                }
                            }
                        });
                    } else if (line.equals("R37")) {
                        // Logged out: stored credentials are removed before the UI resets, so a
                        // later autoLogin prompts for a login.
                        final SecurePreferences.Editor editor = SecurePrefs.get(activity).edit();
                        editor.remove("s86");
                        editor.remove("s87");
                        editor.commit();
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Dialogs.dismissAll();
                                UiReset.reset();
                                activity.showMainMenu();
                                // reset runs on its own thread, away from the UI thread. It clears
                                // both flags before closing the socket, so when this reader's
                                // readLine fails, the handler below does not reconnect.
                                new Thread(new Runnable() {
                                    public void run() {
                                        reset();
                                    }
                                }).start();
                                activity.showMessage(LocaleStrings.loggedOut, 2000, (byte) 1);
                            }
                        });
                    }
                    // A second log line after dispatch, again hiding the R00 payload.
                    Log.e("ERRR", line.startsWith("R00") ? "R00" : line);
                }
                // The server closed the connection
                throw new EOFException();
            } catch (IOException e) {
                // A socket that leave() or reset() closed on purpose finds both flags cleared
                if (connected || connecting.get()) {
                    // Flags are cleared first, so a second failure path that sees them cleared,
                    // such as a failed write, does not schedule another retry.
                    connecting.set(false);
                    connected = false;
                    closeStreams();
                    scheduleReconnect();
                }
            }
        }
    }

    /**
     * Expects six fields: game id, level name, level number, the comma-separated solution, the
     * comma-separated completed words and a flattened player list. It builds the level and its
     * view on the calling thread, then swaps the scene on the UI thread only if sceneCheck allows
     * it.
     */
    private void startGameScene(final String[] parts, final SceneClassCheck sceneCheck) {
        String receivedGameId = parts[0];
        Log.e("ERRR", "gameId: " + receivedGameId + " MultiplayerClient.this.gameId: " + gameId);
        // A message for a game other than gameId, or arriving when gameId is null, is dropped.
        if (gameId == null || !gameId.equals(receivedGameId)) {
            return;
        }
        // Every "ё" in the level name becomes "е" before the level is built.
        String levelName = parts[1].replaceAll("ё", "е");
        int levelNumber = Integer.parseInt(parts[2]);
        // Unlike the completed list, an empty field here yields a list holding one empty string,
        // because splitting "" returns one element.
        List<String> solution = new ArrayList<>(Arrays.asList(parts[3].split(",")));
        // An empty field means no completed words, not one empty word
        List<String> completed = parts[4].isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(parts[4].split(",")));
        List<PlayerInfo> players = new ArrayList<>();
        // Players come in groups of four: name, display name, score and finished flag. An
        // incomplete trailing group is ignored.
        String[] data = parts[5].split(",");
        int i = 0;
        while (i + 3 < data.length) {
            String name = data[i++];
            String displayName = data[i++];
            int score = Integer.parseInt(data[i++]);
            boolean finished = Boolean.parseBoolean(data[i++]);
            players.add(new PlayerInfo(name, displayName, score, finished));
        }
        // The local player comes first, the rest are ordered by display name
        Collections.sort(players, new Comparator<PlayerInfo>() {
            @Override
            public int compare(PlayerInfo p1, PlayerInfo p2) {
                // For example, with playerName "bob" and players (ann, "Zed"), (bob, "Bob") and
                // (cid, "Amy"), the result is bob, then cid, then ann.
                if (playerName.equals(p1.name)) {
                    return -1;
                } else if (playerName.equals(p2.name)) {
                    return 1;
                } else {
                    return p1.displayName.compareTo(p2.displayName);
                }
            }
        });
        // Both word lists are ordered with NameComparator before the level is built.
        Comparator<String> comparator = new NameComparator();
        Collections.sort(solution, comparator);
        Collections.sort(completed, comparator);
        Log.e("ERRR", "GameScene");
        // The final argument is a new empty set.
        final LevelScreen levelScene = new LevelScreen(activity, levelName, levelNumber, solution, completed, players, new HashSet<>());
        final GameView view = levelScene.createContentView();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Scene scene = activity.getCurrentScene();
                // && binds tighter than ||, so there are three alternatives. The check uses the
                // scene at the moment the UI thread runs, which may differ from the scene when the
                // message arrived.
                if (sceneCheck == SceneClassCheck.NONE ||
                        sceneCheck == SceneClassCheck.MULTIPLAYER_SCENE && scene instanceof LobbyScene ||
                        sceneCheck == SceneClassCheck.GAME_CREATION_SCENE && scene instanceof MultiplayerScene) {
                    activity.setContentView(view);
                    levelScene.showLevelTitle(false);
                    activity.setScene(levelScene);
                }
            }
        });
    }

    /**
     * The delay depends on inMatch and reconnectAttempts. Outside a match, a drop after a
     * successful connect sees 0 attempts and retries after 100 ms. connect then makes the count 1,
     * so a failed attempt retries after 3000 ms; counts 4 to 10 wait 5000 ms and higher counts
     * 10000 ms. In a match the tiers are 3000, 30000 and 60000 ms.
     */
    private void scheduleReconnect() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getReconnectDialog().setCallback(null);
            }
        });
        int delay;
        if (inMatch) {
            if (reconnectAttempts <= 3) {
                delay = 3000;
            } else if (reconnectAttempts <= 10) {
                delay = 30000;
            } else {
                delay = 60000;
            }
        } else {
            if (reconnectAttempts == 0) {
                delay = 100;
            } else if (reconnectAttempts <= 3) {
                delay = 3000;
            } else if (reconnectAttempts <= 10) {
                delay = 5000;
            } else {
                delay = 10000;
            }
        }
        // Cancelling the old Timer keeps at most one retry pending and ends that timer's thread.
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        reconnectTimer = new Timer();
        reconnectTimer.schedule(new TimerTask() {
            public void run() {
                // Reads inMatch when the timer fires, not when it was scheduled.
                connect(inMatch);
            }
        }, delay);
    }

    /**
     * Also cancels any pending retry, so failure paths call scheduleReconnect after this, not
     * before. The fields keep their closed objects until the next ReaderThread replaces them.
     */
    private void closeStreams() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        // The socket goes first: closing it ends a readLine that is waiting, which holds the
        // reader's lock that reader.close() needs
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {}
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ignored) {}
        }
        if (input != null) {
            try {
                input.close();
            } catch (IOException ignored) {}
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {}
        }
    }

    /**
     * Runs on the UI thread. With either credential missing it prompts for a login, unless a
     * session is already active, and sends nothing. Otherwise it sends C01 with "name/password",
     * for example "C01bob/pw".
     */
    private void autoLogin() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                SecurePreferences prefs = SecurePrefs.get(activity);
                playerName = prefs.getString("s86", null);
                String password = prefs.getString("s87", null);
                if (playerName == null || password == null) {
                    if (!MultiplayerSession.sessionActive) {
                        MultiplayerSession.promptLogin(activity);
                    }
                    return;
                }
                String creds = playerName + "/" + password;
                // Passed as sendCommand's reportFailure, so a failed login write shows a message
                // only when leaving a match is not involved and the pending action opens the
                // multiplayer scene.
                boolean autoStart = !inMatch && ActionAfterSuccessfulLogin.GO_TO_MULTIPLAYER_SCENE.equals(pendingAction);
                sendCommand("C01", creds, autoStart);
            }
        });
    }

    /**
     * Runs on the reader thread right after the socket opens; the login is sent from the UI
     * thread.
     */
    private void onConnected() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.getWaitDialog().setCallback(null);
            }
        });
        autoLogin();
    }

    /**
     * In a match the wait dialog's callback is cleared; otherwise the dialog is shown while
     * connecting.
     */
    private void updateConnectionDialog() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (inMatch) {
                    activity.getWaitDialog().setCallback(null);
                } else {
                    activity.getWaitDialog().show();
                }
            }
        });
    }

    /**
     * Sends C20 from a multiplayer level. From the multiplayer scene with a game, it sends C09 as
     * host or C23 as guest, followed by C06. connecting, gameId and authorized are left as they
     * are.
     */
    public void leave() {
        if (activity.getCurrentScene() instanceof LevelScreen && ((LevelScreen) activity.getCurrentScene()).multiplayerMode && gameId != null) {
            sendCommand("C20", gameId, false);
        }
        if (activity.getCurrentScene() instanceof MultiplayerScene) {
            if (gameId != null) {
                if (((MultiplayerScene) activity.getCurrentScene()).isHost()) {
                    sendCommand("C09", gameId, false);
                } else {
                    sendCommand("C23", gameId, false);
                }
                sendCommand("C06", "", false);
            }
        }
        // Closes after the commands above are written, on the same thread
        sender.execute(new Runnable() {
            public void run() {
                connected = false;
                closeStreams();
            }
        });
    }

    /**
     * Writes cmd, text and a newline in UTF-8; for example, ("C27", "abc") sends the bytes of
     * "C27abc\n". On a write error it closes the connection and schedules a retry. The failed
     * command is not resent, and a message appears only when reportFailure is true.
     */
    public void sendCommand(final String cmd, final String text, final boolean reportFailure) {
        sender.execute(new Runnable() {
            public void run() {
                String message = cmd + text + "\n";
                byte[] content = message.getBytes(StandardCharsets.UTF_8);
                try {
                    output.write(content);
                } catch (IOException e) {
                    // Closing the socket also ends the reader's readLine with an exception, and
                    // with both flags already cleared that handler skips a second retry.
                    connecting.set(false);
                    connected = false;
                    closeStreams();
                    scheduleReconnect();
                    if (reportFailure) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.showMessage(LocaleStrings.connectionFailed, 2000, (byte) 2);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Read by the next accepted login and by autoLogin.
     */
    public void setPendingAction(ActionAfterSuccessfulLogin action) {
        pendingAction = action;
    }

    /**
     * Drops any pending action and switches to match mode. The wait dialog's callback is cleared
     * only on the first switch.
     */
    public void showWaiting() {
        pendingAction = ActionAfterSuccessfulLogin.DO_NOTHING;
        if (!inMatch) {
            inMatch = true;
            activity.getWaitDialog().setCallback(null);
        }
    }

    /**
     * From here on, reconnects use the shorter lobby delays and show the wait dialog.
     */
    public void endMatch() {
        inMatch = false;
    }

    /**
     * Synchronized so that calls from the retry timer and the UI run one at a time. With no socket
     * open, it clears authorized, updates the dialog and starts a reader only if the compareAndSet
     * wins. With a socket but no login, it logs in again. Otherwise only inMatch changes.
     */
    public synchronized void connect(boolean isMatch) {
        inMatch = isMatch;
        if (!connected) {
            authorized = false;
            updateConnectionDialog();
            if (connecting.compareAndSet(false, true)) {
                reconnectAttempts++;
                new ReaderThread().start();
            }
        } else if (!authorized) {
            autoLogin();
        }
    }

    /**
     * Clears the session state and both connection flags before closing, so the reader's failure
     * handler does not reconnect. closeStreams also cancels any pending retry.
     */
    public void reset() {
        connected = false;
        authorized = false;
        reconnectAttempts = 0;
        connecting.set(false);
        pendingAction = ActionAfterSuccessfulLogin.DO_NOTHING;
        gameId = null;
        playerName = null;
        closeStreams();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isAuthorized() {
        return authorized;
    }
}
