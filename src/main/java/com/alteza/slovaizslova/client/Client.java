/*
 * Provides one method per request to the game server, each packing its arguments into a transfer
 * object, a String or a Long and handing it to ClientBase.send, which first starts a reconnect if
 * the link is down. Incoming responses reach onReceive on the receiver thread. They are passed on
 * to the current scene on the activity's update thread. Responses that arrive while a
 * non-multiplayer scene is shown are dropped.
 */
package com.alteza.slovaizslova.client;

import android.util.Log;

import com.alteza.slovaizslova.model.reqtoserver.ConnectToGameTO;
import com.alteza.slovaizslova.model.reqtoserver.CreateNewGameTO;
import com.alteza.slovaizslova.model.reqtoserver.RequestType;
import com.alteza.slovaizslova.model.reqtoserver.SubmitOpenedWordsCountTO;
import com.alteza.slovaizslova.model.resptoclient.Response;
import com.alteza.slovaizslova.model.resptoclient.ResponseType;
import com.alteza.slovaizslova.scenes.BaseScene;
import com.alteza.slovaizslova.scenes.MultiplayerBaseScene;
import com.alteza.slovaizslova.utils.GameData;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.SceneManager;
import com.alteza.slovaizslova.utils.UserExtractor;

public class Client extends ClientBase{

    /**
     * The LG request must go out before disconnect, because disconnect sets connected to false and
     * sendWithoutReconnect then writes nothing.
     */
    public void leaveGame() {
        sendLeaveGame();

        disconnect();
    }

    public void sendLeaveGame() {
        // sent without triggering a reconnect
        sendWithoutReconnect(RequestType.LG, null);
    }

    public void createNewGame(int roundTime, String playerEmail) {
        CreateNewGameTO newGameTO = new CreateNewGameTO();
        newGameTO.setPlayerEmail(playerEmail);
        newGameTO.setRoundTime(roundTime);

        // The transfer object is not a String, so it is encoded to JSON and becomes the request
        // body.
        send(RequestType.CG, newGameTO);
    }

    public void quickGame(String playerEmail) {
        // A String body is stored as it is, without JSON encoding.
        send(RequestType.Q, playerEmail);
    }

    public void changeRoundTime(int roundTime) {
        // Sent as plain text, e.g. 90 becomes the body "90".
        send(RequestType.T, roundTime + "");
    }

    public void submitOpenedWordsCount(int openedWordsCount, Long roundId) {
        SubmitOpenedWordsCountTO submitOpenedWordsCountTO = new SubmitOpenedWordsCountTO();
        submitOpenedWordsCountTO.setOpenedWordsCount(openedWordsCount);
        submitOpenedWordsCountTO.setRoundId(roundId);

        send(RequestType.W, submitOpenedWordsCountTO);
    }

    @Override
    protected void onReceive(final Response response) {
        // Handling is moved off the Receiver thread, so the scene reacts on the activity's update
        // thread.
        ResourcesManager.activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                BaseScene currentScene = SceneManager.getCurrentScene();

                if (currentScene instanceof MultiplayerBaseScene) {
                    ((MultiplayerBaseScene) currentScene).onReceiveDataFromServer(response);

                    // Heartbeat responses are frequent, so they are left out of the log.
                    if (!response.getType().equals(ResponseType.H)) {
                        Log.e("SLOVA", response.toString());
                    }
                }
            }
        });
    }

    public void requestRoundTime() {
        send(RequestType.RT, null);
    }

    public void requestPlayers() {
        send(RequestType.RP, null);
    }

    public void connectToGame(String gameId) {
        // Stored globally before sending, so a later reconnect can put the same game id into its
        // ReconnectTO.
        GameData.gameId = gameId;
        ConnectToGameTO connectToGameTO = new ConnectToGameTO();
        connectToGameTO.setGameId(gameId);
        connectToGameTO.setPlayerEmail(UserExtractor.getUserEmail(ResourcesManager.activity));

        send(RequestType.CON, connectToGameTO);
    }

    public void iamReady() {
        send(RequestType.R, null);
    }

    public void leaveGameScene(Long roundId) {
        // A Long body is JSON-encoded, and a null roundId leaves the body unset.
        send(RequestType.LGS, roundId);
    }

    public void iamOnGS(Long roundId) {
        send(RequestType.GS, roundId);
    }

    public void gotRoundResults(Long roundId) {
        send(RequestType.GR, roundId);
    }

    public void getRoundResults(Long roundId) {
        send(RequestType.GR2, roundId);
    }
}
