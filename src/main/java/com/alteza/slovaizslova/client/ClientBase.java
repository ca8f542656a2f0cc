/*
 * Keeps one socket connection to the game server. Requests are written as Gson JSON strings
 * through an ObjectOutputStream that is shared with a HeartBeat thread. A Receiver thread reads
 * String objects and passes them to onReceive. connect runs a ConnectingThread, and the
 * reconnectStarted flag lets only one attempt run at a time. A failed attempt retries at once.
 * When a read fails, onDisconect tells the scene, tears everything down and reconnects. Once the
 * reconnect succeeds, an RC request with the game id, email and round id is sent and the scene's
 * afterReconnect runs. The connected flag gates both writing and reading.
 */
package com.alteza.slovaizslova.client;

import android.util.Log;

import com.google.gson.Gson;
import com.alteza.slovaizslova.constants.CommonConstants;
import com.alteza.slovaizslova.model.reqtoserver.ReconnectTO;
import com.alteza.slovaizslova.model.reqtoserver.Request;
import com.alteza.slovaizslova.model.reqtoserver.RequestType;
import com.alteza.slovaizslova.model.resptoclient.Response;
import com.alteza.slovaizslova.scenes.BaseScene;
import com.alteza.slovaizslova.scenes.GameScene;
import com.alteza.slovaizslova.scenes.MultiplayerBaseScene;
import com.alteza.slovaizslova.utils.GameData;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.SceneManager;
import com.alteza.slovaizslova.utils.UserExtractor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ClientBase {
    /**
     * Applied as the read timeout while the object streams are being set up: 600000 ms, so ten
     * minutes to receive the server's stream header.
     */
    private static final int SERVER_CONNECTION_TIMEOUT = 600000;
    /**
     * Read timeout after setup: if 5000 ms pass with no incoming object, readObject throws a
     * SocketTimeoutException, which is an IOException, and the Receiver takes its disconnect path.
     */
    private static final int SOCKET_READ_TIMEOUT = 5000;

    private Socket requestSocket;
    private ObjectOutputStream out;
    private ObjectInputStream inputStream;
    private Receiver receiverThread;
    private HeartBeat heartBeat;
    protected Gson gson = new Gson();
    /**
     * Set to true only after the streams exist, and set to false by disconnect or by a failed
     * attempt.
     */
    private boolean connected = false;

    /**
     * True while a ConnectingThread is working, e.g. if two sends both find the link down, only
     * the first compareAndSet succeeds and the second listener is discarded.
     */
    private volatile AtomicBoolean reconnectStarted = new AtomicBoolean(false);

    public void connect(ActionListener connectionSuccessListener) {
        if (reconnectStarted.compareAndSet(false, true)) {
            ConnectingThread connectingThread = new ConnectingThread(connectionSuccessListener);
            connectingThread.start();
        }
    }

    private void reconnect() {
        // Returns at once if an attempt is already running.
        if (!reconnectStarted.get()) {
            ActionListener reconnectionSuccessListener = new ActionListener() {
                @Override
                public void actionPerformed() {
                    // ConnectingThread sets connected before calling this listener, so the check
                    // passes after a normal success.
                    if (connected) {
                        ReconnectTO reconnectTO = new ReconnectTO();
                        reconnectTO.setGameId(GameData.gameId);
                        reconnectTO.setPlayerEmail(UserExtractor.getUserEmail(ResourcesManager.activity));

                        BaseScene currentScene = SceneManager.getCurrentScene();

                        if (currentScene instanceof MultiplayerBaseScene) {
                            MultiplayerBaseScene multiplayerBaseScene = (MultiplayerBaseScene) currentScene;

                            // Only a GameScene supplies a round id; other multiplayer scenes send
                            // a null round id.
                            if (currentScene instanceof GameScene) {
                                GameScene scene = (GameScene) currentScene;
                                reconnectTO.setRoundId(scene.getRoundId());
                            }

                            // connected is already true here, so send writes directly without
                            // starting another reconnect.
                            send(RequestType.RC, reconnectTO);

                            multiplayerBaseScene.afterReconnect();
                        }
                    }
                }
            };

            connect(reconnectionSuccessListener);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The wrapper resolves only the String class descriptor and rejects every proxy class. Any
     * other serialized class therefore throws InvalidClassException instead of being built.
     */
    private static ObjectInputStream createStringInputStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in stream");
            }
        };
    }

    /**
     * Order matters: connected goes false first so that the Receiver loop and writes stop. Both
     * threads are marked terminated before the streams are closed, so the Receiver's resulting
     * IOException does not trigger onDisconect and a second reconnect.
     */
    public void disconnect() {
        connected = false;

        if (heartBeat != null) {
            heartBeat.terminate();
        }

        if (receiverThread != null) {
            receiverThread.terminate();
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (requestSocket != null) {
            try {
                requestSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Connecting is asynchronous, so a request made while the link is down only starts the
     * reconnect and is itself not written.
     */
    public void send(RequestType type, Object body) {
        beforeSend();

        sendWithoutReconnect(type, body);
    }

    public void sendWithoutReconnect(RequestType type, Object body) {
        Request req = new Request();

        req.setType(type);

        // A null body leaves the request body unset and is not logged.
        if (body != null) {
            if (!type.equals(RequestType.H)) {
                Log.e("SLOVA", req.toString());
            }

            if (body instanceof String) {
                req.setBody((String) body);
            } else {
                // The body is encoded with its runtime class. The whole Request is encoded again
                // below, so the body travels as a JSON string inside the outer JSON.
                req.setBody(gson.toJson(body, body.getClass()));
            }
        }

        // Not connected, the stream is closed or not there yet: nothing is written. The reconnect that
        // send starts sends the scene's state again (afterReconnect).
        if (!connected) {
            return;
        }

        try {
            String json = gson.toJson(req, Request.class);
            // the heartbeat writes to the same stream from its own thread
            synchronized (out) {
                out.writeObject(json);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void beforeSend() {
        if (!connected) {
            reconnect();
        }
    }

    protected abstract void onReceive(Response response);

    /**
     * The scene is told first, then the connection is torn down, then a new attempt is started.
     */
    private void onDisconect() {
        BaseScene currentScene = SceneManager.getCurrentScene();

        if (currentScene instanceof MultiplayerBaseScene) {
            MultiplayerBaseScene scene = (MultiplayerBaseScene) currentScene;
            scene.onDisconect();
        }

        disconnect();

        reconnect();
    }

    /**
     * Reads one String per loop while the link is up and disconnect has not marked this thread.
     */
    private class Receiver extends Thread {
        private boolean terminated = false;

        public void terminate() {
            terminated = true;
        }

        @Override
        public void run() {
            try {
                while (connected && !terminated) {
                    try {
                        // The filtered stream only yields Strings, so this cast holds.
                        String responseStr = (String) inputStream.readObject();
                        Response response = gson.fromJson(responseStr, Response.class);
                        onReceive(response);
                    }catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }catch(IOException e) {
                // terminated means disconnect ended this thread on purpose, so no reconnect is
                // started.
                if (!terminated) {
                    onDisconect();
                }
                e.printStackTrace();
            }
        }
    }


    class ConnectingThread extends Thread {
        private ActionListener connectionSuccessListener;


        public ConnectingThread(ActionListener connectionSuccessListener) {
            this.connectionSuccessListener = connectionSuccessListener;
        }

        @Override
        public void run() {
            try {
                requestSocket = new Socket();
                // The port is picked by CommonConstants.getRandomServerSocketPort on each attempt,
                // and the connect call is given no timeout.
                requestSocket.connect(new InetSocketAddress(CommonConstants.SERVER_IP, CommonConstants.getRandomServerSocketPort()));
                requestSocket.setSoTimeout(SERVER_CONNECTION_TIMEOUT);

                // The output stream is made first because ObjectOutputStream sends its header at
                // once, while the ObjectInputStream constructor blocks until the server's header
                // arrives.
                out = new ObjectOutputStream(requestSocket.getOutputStream());
                inputStream = createStringInputStream(requestSocket.getInputStream());

                requestSocket.setSoTimeout(SOCKET_READ_TIMEOUT);

                // Must be set before the Receiver starts, because its loop exits immediately while
                // connected is false.
                connected = true;

                receiverThread = new Receiver();
                receiverThread.start();

                // Given the same stream that send uses, so both synchronize on one lock.
                heartBeat = new HeartBeat(out);
                heartBeat.start();

                // The listener is used once and then cleared.
                if (connectionSuccessListener != null) {
                    connectionSuccessListener.actionPerformed();
                    connectionSuccessListener = null;
                }

                // Cleared only after the listener has run, so a send inside the listener cannot
                // start a second attempt.
                reconnectStarted.set(false);
            } catch (IOException e) {
                connected = false;
                // the next try makes a new socket: this one is closed, with whatever streams it got
                try {
                    requestSocket.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                reconnectStarted.set(false);

                e.printStackTrace();

                // Retries immediately with the same listener and no delay; reconnectStarted was
                // cleared above so that connect's compareAndSet succeeds.
                connect(connectionSuccessListener);
            }
        }
    }
}
