package com.alteza.slovaizslova;

import com.alteza.slovaizslova.client.Client;
import com.alteza.slovaizslova.model.reqtoserver.ConnectToGameTO;
import com.alteza.slovaizslova.model.reqtoserver.RequestType;
import com.alteza.slovaizslova.model.resptoclient.Response;
import com.alteza.slovaizslova.model.resptoclient.ResponseType;
import com.alteza.slovaizslova.model.resptoclient.RoundData;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A second player on the same machine: a second connection of the game's own Client, with its own e-mail, that keeps what the server sends it. */
public final class SecondPlayer extends Client {

    public final String email;
    /**
     * onReceive can add while last() and saw() read or forget() clears, so a copy-on-write list
     * lets them iterate without a ConcurrentModificationException.
     */
    private final List<Response> received = new CopyOnWriteArrayList<Response>();

    public SecondPlayer(String email) throws InterruptedException {
        this.email = email;
        CountDownLatch connected = new CountDownLatch(1);
        // connect reports success only through the callback, so the latch turns it into a blocking
        // wait.
        connect(connected::countDown);
        // With no server the constructor fails after 10 s instead of hanging the test.
        if (!connected.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("no game server");
        }
    }

    @Override
    protected void onReceive(Response response) {
        // H responses are never kept, so they never count as the newest answer in last() and never
        // match saw().
        if (response.getType() != ResponseType.H) {
            received.add(response);
        }
    }

    /** Joins a private game, as the invitation link makes the game do. */
    public void join(String gameId) {
        ConnectToGameTO join = new ConnectToGameTO();
        join.setGameId(gameId);
        join.setPlayerEmail(email);
        send(RequestType.CON, join);
    }

    /** As the game leaves, after the answers under way are in: closing with unread answers resets the connection, which can lose the LG. */
    @Override
    public void leaveGame() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        super.leaveGame();
    }

    /** The body of the newest answer of one of these types, waiting up to 10 s for one. */
    public String last(ResponseType... types) throws InterruptedException {
        List<ResponseType> wanted = Arrays.asList(types);
        // 1000 polls of 10 ms give about 10 s before the test fails.
        for (int i = 0; i < 1000; i++) {
            // Scanning from the end returns the newest match, not the first one received.
            for (int j = received.size() - 1; j >= 0; j--) {
                if (wanted.contains(received.get(j).getType())) {
                    return received.get(j).getBody();
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + wanted + " from the server");
    }

    /** The round that the newest Q (quick game) or ST (private game) brought. */
    public RoundData round() throws InterruptedException {
        return gson.fromJson(last(ResponseType.Q, ResponseType.ST), RoundData.class);
    }

    /** Whether a response of this type holding this text came since the last forget(). */
    public boolean saw(ResponseType type, String text) {
        for (Response response : received) {
            if (response.getType() == type && response.getBody().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops everything received so far, so saw() and last() see only responses that come
     * afterwards.
     */
    public void forget() {
        received.clear();
    }
}
