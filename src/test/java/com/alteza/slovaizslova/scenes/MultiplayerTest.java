/*
 * Runs the game against a GameServer started before each test, with a SecondPlayer connection in
 * the friend's place and a Google account for the device's player. The game's client talks to the
 * server on its own threads, so the tests poll with waitFor and read the friend's received answers
 * with last and saw. SceneManager's game scene and ResourcesManager's client are statics that
 * outlive a test. For that reason, the cleanup cancels any running round timer and disconnects
 * both clients directly before stopping the server. The tests cover quick and private games,
 * invitation links, reconnection and the disconnect alarm.
 */
package com.alteza.slovaizslova.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alteza.slovaizslova.ProgramA;
import com.alteza.slovaizslova.SecondPlayer;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.client.ClientBase;
import com.alteza.slovaizslova.model.resptoclient.PlayerScoreTO;
import com.alteza.slovaizslova.model.resptoclient.ResponseType;
import com.alteza.slovaizslova.model.resptoclient.RoundData;
import com.alteza.slovaizslova.ui.menuitem.GameTimer;
import com.alteza.slovaizslova.ui.menuitem.PlayerEntity;
import com.alteza.slovaizslova.ui.menuitem.Scores;
import com.alteza.slovaizslova.ui.menuitem.TwoStateMenuItem;
import com.alteza.slovaizslova.utils.GameData;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.SceneManager;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import servers.GameServer;

/** Two players against the game server stand-in: the game as the device's player, a second connection as the friend. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

    private static final String PLAYER = "player@gmail.com";
    private static final String FRIEND = "friend@gmail.com";
    // StartGameScene's, MultiplayerScene's, GameCreationScene's and GameScene's menu ids
    private static final int START_MULTIPLAYER = 8;
    private static final int QUICK_GAME = 1;
    private static final int PLAY_WITH_FRIENDS = 2;
    private static final int ACHIEVEMENTS = 3;
    private static final int LEADERBOARD = 4;
    /**
     * Ids are per scene, so the same number recurs: 1 for both QUICK_GAME and MIN5, and 8 for both
     * START_MULTIPLAYER and REMOVE_FRIEND_BUTTON.
     */
    private static final int MIN5 = 1;
    private static final int START_BUTTON = 5;
    private static final int INVITE_BUTTON = 6;
    private static final int INVITE_FRIEND_BUTTON = 7;
    private static final int REMOVE_FRIEND_BUTTON = 8;
    private static final int READY_BUTTON = 9;
    private static final int OK = 101;

    /**
     * Replaced when a test restarts the server, so the cleanup stops whichever one was started
     * last.
     */
    private GameServer server;
    private SecondPlayer friend;
    private ProgramA game;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(Collections.<String>emptyList());
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(PLAYER, "com.google"));
        // The constructor waits up to 10 s to connect and fails otherwise, so the server must
        // already be up.
        friend = new SecondPlayer(FRIEND);
    }

    @After
    public void stopServer() throws Exception {
        // a round's timer left running would ask a later test's connection for its results
        GameScene round = (GameScene) field(SceneManager.class, "gameScene").get(null);
        if (round != null && field(GameScene.class, "gameTimer").get(round) != null) {
            ((GameTimer) field(GameScene.class, "gameTimer").get(round)).cancelTimer();
        }
        // Both clients disconnect before the server stops.
        friend.disconnect();
        if (ResourcesManager.client != null) {
            ResourcesManager.client.disconnect();
        }
        server.stop();
    }

    @Test
    public void quickGamePairsTwoPlayersCountsTheirWordsAndEndsWithResults() throws Exception {
        startMultiplayer();
        game.tapItem(QUICK_GAME);
        TwoStateMenuItem quickGame = (TwoStateMenuItem) game.items(QUICK_GAME).get(0);
        // The button's state 1 and the waiting popup show that the search is on before the friend
        // asks.
        game.waitFor(() -> quickGame.getState() == 1 && waitingPopupShown());
        // The friend's own quick-game request lets the server pair the two players.
        friend.quickGame(FRIEND);
        game.waitFor(() -> game.scene() instanceof GameScene);
        assertFalse(waitingPopupShown());
        RoundData round = friend.round();
        // The friend's round names the game the client recorded in GameData.
        assertEquals(GameData.gameId, round.getGameId());
        // The round timer's text reads like 2:59 or 3:00.
        assertTrue(game.texts().stream().anyMatch(text -> text.matches("[23]:\\d\\d")));

        List<String> words = round.getLevel().getWords();
        for (String word : words.subList(0, 2)) {
            game.typeWord(word);
            game.tapItem(OK);
        }
        // The friend reports one word for this round's id.
        friend.submitOpenedWordsCount(1, round.getRoundId());
        // own score first, for both
        game.waitFor(() -> scores().equals(PLAYER + " 2, " + FRIEND + " 1"));
        // The friend's score answer carries the player's two words.
        assertTrue(friend.last(ResponseType.S).contains("\"e\":\"" + PLAYER + "\",\"w\":2,\"ogs\":true"));

        // Moves the server's clock past the quick game's length, which ends the round.
        server.advanceMinutes(GameServer.QUICK_GAME_MINUTES);
        game.waitFor(() -> game.dialog() != null);
        assertEquals("Вы победили!", game.dialogTitle());
        // 2 words × log10(10 × 2 players that found no more)
        assertEquals(2, game.prefs().getLong("exp_scores", 0));
        // The friend's results carry its own one word.
        assertTrue(friend.last(ResponseType.O).contains("\"e\":\"" + FRIEND + "\",\"w\":1"));
        game.click("ok");
        // After the results, back leaves the round for the multiplayer menu.
        game.back();
        assertTrue(game.scene() instanceof MultiplayerScene);
    }

    @Test
    public void quickGameThatFindsNoneCanBeAskedAgain() throws Exception {
        startMultiplayer();
        game.tapItem(QUICK_GAME);
        TwoStateMenuItem quickGame = (TwoStateMenuItem) game.items(QUICK_GAME).get(0);
        // waitFor calls it repeatedly until it returns true.
        game.waitFor(server::endQuickGameSearch);
        game.waitFor(() -> "Игра не найдена".equals(game.toast()));
        assertFalse(waitingPopupShown());
        // The button is back at 0, so a second tap starts a new search, which the friend then
        // joins.
        assertEquals(0, quickGame.getState());

        game.tapItem(QUICK_GAME);
        game.waitFor(this::waitingPopupShown);
        friend.quickGame(FRIEND);
        game.waitFor(() -> game.scene() instanceof GameScene);
    }

    @Test
    public void startTappedBeforeThePlayerListComesWaitsForIt() {
        startMultiplayer();
        game.tapItem(PLAY_WITH_FRIENDS);
        game.waitFor(() -> game.scene() instanceof GameCreationScene);
        // The list is still empty when START is tapped; the wait then sees the player's own row
        // arrive.
        assertTrue(players().isEmpty());
        game.tapItem(START_BUTTON);
        game.waitFor(() -> players().size() == 1);
    }

    @Test
    public void privateGameRunsRoundsForTheCreatorAndKeepsTheFriend() throws Exception {
        createPrivateGame();
        // Five-minute rounds are chosen before the friend joins.
        game.tapItem(MIN5);
        friend.join(GameData.gameId);
        friend.requestRoundTime();
        // the answer, or the creator's change if it reaches the server after the friend's request
        game.waitFor(() -> friend.saw(ResponseType.T, "5"));
        game.waitFor(() -> players().size() == 2);
        TwoStateMenuItem start = (TwoStateMenuItem) game.items(START_BUTTON).get(0);
        // the creator counts as ready; the start button waits for a second ready player
        assertEquals(1, start.getState());
        friend.iamReady();
        // The friend's ready turns the start button to state 0.
        game.waitFor(() -> start.getState() == 0);

        game.tapItem(START_BUTTON);
        game.waitFor(() -> game.scene() instanceof GameScene);
        RoundData round = friend.round();
        // The round carries the five minutes chosen earlier.
        assertEquals(5, (int) round.getRoundTime());
        game.typeWord(round.getLevel().getWords().get(0));
        game.tapItem(OK);
        friend.submitOpenedWordsCount(1, round.getRoundId());
        game.waitFor(() -> scores().equals(PLAYER + " 1, " + FRIEND + " 1"));
        // Five minutes end the round, and one word each makes it a draw ("Ничья").
        server.advanceMinutes(5);
        game.waitFor(() -> game.dialog() != null);
        assertEquals("Ничья", game.dialogTitle());
        game.click("ok");

        game.back();
        assertTrue(game.scene() instanceof GameCreationScene);
        friend.leaveGame();
        // the friend is now only in the friends list: offline, with invite and remove buttons
        game.waitFor(() -> players().size() == 2 && players().get(1).getPlayerStatus() == 1);
        // The s6 preference holds the friend's e-mail until the remove button is tapped.
        assertTrue(game.prefs().getString("s6", "").contains(FRIEND));
        // Tapped at its right edge, so the touch misses the invite buttons to its left.
        tapRightEdge(game.items(REMOVE_FRIEND_BUTTON).get(0));
        assertFalse(game.prefs().getString("s6", "").contains(FRIEND));
        assertEquals(1, players().size());
    }

    @Test
    public void invitationLinkJoinsTheFriendsGameAsAGuest() throws Exception {
        friend.createNewGame(10, FRIEND);
        // The G answer's body is the new game's id.
        String gameId = friend.last(ResponseType.G);
        // Started from a VIEW intent carrying that id as the gameId query parameter.
        game = ProgramA.start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://wordgame.example?gameId=" + gameId)));
        game.click("cancel_button");
        game.waitFor(() -> game.scene() instanceof GameCreationScene && players().size() == 2);
        assertEquals(PLAYER, players().get(0).getPlayerEmail());
        // A guest gets no START button.
        assertTrue(game.items(START_BUTTON).isEmpty());

        // Cleared so that last(P) can only return a P answer sent after the ready tap.
        friend.forget();
        game.tapItem(READY_BUTTON);
        // The player shows as ready and not as the creator.
        assertTrue(friend.last(ResponseType.P).contains("\"e\":\"" + PLAYER + "\",\"gcr\":false,\"r\":true"));
        friend.iamReady();
        game.waitFor(() -> game.scene() instanceof GameScene);
        game.back();
        assertTrue(game.scene() instanceof GameCreationScene);

        // leaving drops the guest for the creator; the link brings it back. (Answers still coming in when the
        // client closes its socket make it a reset, which can lose the LG before it: a player takes longer.)
        Thread.sleep(500);
        friend.forget();
        game.back();
        assertTrue(game.scene() instanceof MultiplayerScene);
        // The next player list from the server no longer names the player.
        assertFalse(friend.last(ResponseType.P).contains(PLAYER));
        friend.forget();
        // The link, delivered to the running activity, rejoins the same game.
        game.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://wordgame.example?gameId=" + gameId)));
        game.waitFor(() -> game.scene() instanceof GameCreationScene && players().size() == 2);
        assertTrue(friend.last(ResponseType.P).contains(PLAYER));
    }

    @Test
    public void invitationsGoByEmailAndShareWithTheLink() throws Exception {
        createPrivateGame();
        game.tapItem(INVITE_BUTTON);
        Intent invite = invitation();
        String text = invite.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Пользователь player приглашает"));
        String link = text.substring(text.indexOf("http://"), text.indexOf(' ', text.indexOf("http://")));
        assertEquals("http://wordgame.example?gameId=" + GameData.gameId, link);

        // the friend follows the link, then leaves; its row invites it by e-mail
        friend.join(Uri.parse(link).getQueryParameter("gameId"));
        game.waitFor(() -> players().size() == 2);
        friend.leaveGame();
        game.waitFor(() -> players().get(1).getPlayerStatus() == 1);
        game.tapItem(INVITE_FRIEND_BUTTON);
        invite = invitation();
        // The friend's row invites the friend by e-mail.
        assertEquals(FRIEND, invite.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }

    @Test
    public void achievementsAndLeaderboardsNeedSignIn() {
        startMultiplayer();
        game.tapItem(ACHIEVEMENTS);
        // Without sign-in, the first tap shows the sign-in dialog instead of the achievements.
        assertEquals("Вход в Google Play Игры", game.dialogTitle());
        game.click("sign_in_button");
        game.tapItem(ACHIEVEMENTS);
        // After sign-in, each button starts the Play Games screen for a result.
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(game.activity).getNextStartedActivityForResult().intent.getAction());
        game.tapItem(LEADERBOARD);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(game.activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void lostConnectionReconnectsAndAGoneGameGoesBackToTheMenu() throws Exception {
        startMultiplayer();
        game.tapItem(QUICK_GAME);
        game.waitFor(this::waitingPopupShown);
        friend.quickGame(FRIEND);
        game.waitFor(() -> game.scene() instanceof GameScene);
        RoundData round = friend.round();
        game.typeWord(round.getLevel().getWords().get(0));
        game.tapItem(OK);
        game.waitFor(() -> scores().equals(PLAYER + " 1, " + FRIEND + " 0"));

        // the connection drops: the client reconnects into its round and is back on its game screen
        friend.forget();
        ((Socket) field(ClientBase.class, "requestSocket").get(ResourcesManager.client)).close();
        // With the friend's answers cleared and the client's socket closed by reflection, the
        // friend gets the player's one word again, showing that the client rejoined its round.
        game.waitFor(() -> friend.saw(ResponseType.S, "\"e\":\"" + PLAYER + "\",\"w\":1,\"ogs\":true"));
        game.waitFor(() -> !connectingPopupShown() && scores().equals(PLAYER + " 1, " + FRIEND + " 0"));

        // the server restarts without the game: the popup shows until it is back, then "game not found"
        server.stop();
        game.waitFor(this::connectingPopupShown);
        // The new server starts without the earlier game.
        server = GameServer.start(Collections.<String>emptyList());
        game.waitFor(() -> game.scene() instanceof MultiplayerScene);
        assertEquals("Игра не найдена", game.toast());
        // The client is left disconnected once the game is gone.
        assertFalse(ResourcesManager.client.isConnected());
    }

    @Test
    public void disconnectAlarmDropsTheConnectionOnlyWhenTheGameIsNotOnTop() {
        createPrivateGame();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.activity.getSystemService(Context.ALARM_SERVICE));

        // Paused and resumed, the game is on top when the alarm fires, so the connection stays.
        game.controller.pause().resume();
        fire(alarms.getNextScheduledAlarm());
        assertTrue(ResourcesManager.client.isConnected());

        game.controller.pause();
        // Fired while the game is paused, the alarm disconnects the client.
        fire(alarms.getNextScheduledAlarm());
        assertFalse(ResourcesManager.client.isConnected());
    }

    private void startMultiplayer() {
        game = ProgramA.start();
        game.click("cancel_button");
        game.tapItem(START_MULTIPLAYER);
    }

    private void createPrivateGame() {
        startMultiplayer();
        game.tapItem(PLAY_WITH_FRIENDS);
        // Waits for the player's own row, at first the list's only one.
        game.waitFor(() -> game.scene() instanceof GameCreationScene && players().size() == 1);
    }

    private boolean waitingPopupShown() {
        // The waiting popup is a child of the scene; the connecting popup sits on the camera's
        // HUD.
        return popupShown(game.scene());
    }

    private boolean connectingPopupShown() {
        return popupShown(game.activity.getEngine().getCamera().getHUD());
    }

    /** The multiplayer popups hide above the screen (y -200) and show at y -42. */
    private static boolean popupShown(IEntity parent) {
        // Compared exactly with -42, so a popup in mid-slide counts as hidden.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildByIndex(i).getY() == -42) {
                return true;
            }
        }
        return false;
    }

    /** The right edge of a friend's remove button: the invite buttons of the list's earlier rows stay touchable left of it. */
    private void tapRightEdge(IMenuItem item) {
        // Scans columns from x 799 leftward, each from the top, so the first hit is the button's
        // rightmost column at its top edge; the tap lands 10 px lower. For example, a button
        // spanning y 300 to 340 with its right edge at 780 is tapped at (780, 310).
        for (int x = 799; x > 0; x--) {
            for (int y = 0; y < MainActivity.CAMERA_HEIGHT; y++) {
                if (item.contains(x, y)) {
                    game.tap(x, y + 10);
                    return;
                }
            }
        }
    }

    private List<PlayerEntity> players() {
        return game.find(PlayerEntity.class);
    }

    /**
     * Joins e-mail and count for each row in the order shown, giving "PLAYER 2, FRIEND 1" with
     * those constants' values; the result is an empty string while no scores are shown.
     */
    private String scores() {
        List<String> scores = new ArrayList<String>();
        List<PlayerScoreTO> shown = game.find(Scores.class).get(0).getPlayerScores();
        if (shown != null) {
            for (PlayerScoreTO score : shown) {
                scores.add(score.getPlayerEmail() + " " + score.getOpenedWordsCount());
            }
        }
        return String.join(", ", scores);
    }

    private Intent invitation() {
        // Consumes the next started activity and checks that it is a chooser around an rfc822
        // SEND.
        Intent chooser = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent invite = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals("message/rfc822", invite.getType());
        return invite;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        try {
            // Sends the alarm's PendingIntent as the system would, then gives the game 0.1 s to
            // react.
            alarm.operation.send();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        game.waitSeconds(0.1f);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // setAccessible lets the tests read private fields such as the client's socket.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
