// Stand-in for program A's game server (game-server.example, ports 4441-4443 and 4445): quick and private games, rounds, scores, reconnects and the socket stage of promo codes.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on loopback only and keeps everything in memory. Messages both ways are Java-serialized strings
 * holding {"t": type, "b": body}. A heartbeat goes to every connection each 2 s (the client drops a silent
 * connection after 5 s); a round ends after its minutes of this server's clock, which {@link #advanceMinutes}
 * moves on.
 */
public final class GameServer {

    public static final int[] PORTS = {4441, 4442, 4443, 4445};
    /** A quick game's round time: the client gives none. */
    public static final int QUICK_GAME_MINUTES = 3;
    /** The 96 levels the game ships: StartGameScene.putLevels stores each as saveLevel(editor, N, "JSON without its number"). */
    private static final Path LEVELS_SOURCE = Paths.get("src/main/java/com/alteza/slovaizslova/scenes/StartGameScene.java");
    private static final Pattern LEVEL = Pattern.compile("saveLevel\\(editor, (\\d+), \"(.*)\"\\);");

    private final List<ServerSocket> serverSockets = new ArrayList<>();
    private final List<Connection> connections = new ArrayList<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "game-server-clock");
        thread.setDaemon(true);
        return thread;
    });
    private final List<String> levels = new ArrayList<>();
    /** Promo code -> uid of the first install that applied it (null until then). */
    private final Map<String, String> promoCodes = new HashMap<>();
    private final Map<String, Game> games = new HashMap<>();
    private final Random random = new Random();
    private Player waitingForQuickGame;
    private long lastId = 1000;
    private long clockOffset;

    private GameServer(Collection<String> codes) throws IOException {
        for (String code : codes) {
            promoCodes.put(code, null);
        }
        Matcher matcher = LEVEL.matcher(new String(Files.readAllBytes(LEVELS_SOURCE), StandardCharsets.UTF_8));
        while (matcher.find()) {
            levels.add(matcher.group(2).replace("\\\"", "\"") + matcher.group(1) + "\"}");
        }
    }

    /** Starts listening on the four ports; codes are the promo codes it knows. */
    public static GameServer start(Collection<String> codes) throws IOException {
        GameServer server = new GameServer(codes);
        for (int port : PORTS) {
            ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            server.serverSockets.add(serverSocket);
            Thread acceptor = new Thread(() -> server.accept(serverSocket), "game-server-" + port);
            acceptor.setDaemon(true);
            acceptor.start();
        }
        server.clock.scheduleAtFixedRate(server::tick, 2, 2, TimeUnit.SECONDS);
        return server;
    }

    public void stop() {
        clock.shutdownNow();
        for (ServerSocket serverSocket : serverSockets) {
            close(serverSocket);
        }
        synchronized (this) {
            for (Connection connection : new ArrayList<>(connections)) {
                close(connection.socket);
            }
        }
    }

    /** Moves this server's clock on; rounds whose time is then over end at once. */
    public synchronized void advanceMinutes(int minutes) {
        clockOffset += TimeUnit.MINUTES.toMillis(minutes);
        endRounds();
    }

    /** The lone quick-game player is told that no game was found; false while none waits. */
    public synchronized boolean endQuickGameSearch() {
        if (waitingForQuickGame == null) {
            return false;
        }
        waitingForQuickGame.connection.send("NF", null);
        waitingForQuickGame = null;
        return true;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private void accept(ServerSocket serverSocket) {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread reader = new Thread(() -> serve(socket), "game-server-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        Connection connection = null;
        try {
            // The header goes out at once: the client waits for it before its first request.
            connection = new Connection(socket, new ObjectOutputStream(socket.getOutputStream()));
            synchronized (this) {
                connections.add(connection);
            }
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            while (true) {
                JsonObject request = JsonParser.parseString((String) in.readObject()).getAsJsonObject();
                String body = request.has("b") ? request.get("b").getAsString() : null;
                handle(connection, request.get("t").getAsString(), body);
            }
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            // the client left, or sent something this server cannot read
        } finally {
            close(socket);
            if (connection != null) {
                closed(connection);
            }
        }
    }

    private synchronized void handle(Connection connection, String type, String body) {
        Player player = connection.player;
        switch (type) {
            case "PR": promoCode(connection, JsonParser.parseString(body).getAsJsonObject()); break;
            case "Q": quickGame(connection, body); break;
            case "CG": createGame(connection, JsonParser.parseString(body).getAsJsonObject()); break;
            case "CON": joinGame(connection, JsonParser.parseString(body).getAsJsonObject()); break;
            case "RC": reconnect(connection, JsonParser.parseString(body).getAsJsonObject()); break;
            case "RT":
            case "RP":
            case "T":
            case "R":
            case "LG":
                if (player == null || player.game == null || !games.containsKey(player.game.id)) {
                    connection.send("NF", null);
                } else {
                    privateGame(player, type, body);
                }
                break;
            case "GS":
            case "LGS":
            case "W":
            case "GR2":
                if (player != null && player.game != null) {
                    round(player, type, body);
                }
                break;
            default: // H: the client's heartbeat; GR: results received
        }
    }

    private void promoCode(Connection connection, JsonObject submit) {
        String code = submit.has("promoCode") ? submit.get("promoCode").getAsString() : null;
        if (code == null || !promoCodes.containsKey(code)) {
            connection.send("PR", null);
            return;
        }
        promoCodes.putIfAbsent(code, submit.get("uid").getAsString());
        JsonObject promoCode = new JsonObject();
        promoCode.addProperty("uid", promoCodes.get(code));
        promoCode.addProperty("promoCodeType", "disableAd");
        connection.send("PR", promoCode.toString());
    }

    private void quickGame(Connection connection, String email) {
        Player player = new Player(email, connection);
        Player partner = waitingForQuickGame;
        if (partner == null || partner.connection == connection || partner.connection.closed) {
            waitingForQuickGame = player;
            return;
        }
        waitingForQuickGame = null;
        Game game = newGame(QUICK_GAME_MINUTES, true);
        game.add(partner);
        game.add(player);
        startRound(game, "Q");
    }

    private void createGame(Connection connection, JsonObject create) {
        Game game = newGame(create.get("rt").getAsInt(), false);
        Player creator = game.add(new Player(create.get("e").getAsString(), connection));
        creator.creator = true;
        // The start button needs two ready players, so the creator counts as ready.
        creator.ready = true;
        connection.send("G", game.id);
    }

    private void joinGame(Connection connection, JsonObject join) {
        Game game = games.get(join.get("g").getAsString());
        if (game == null) {
            connection.send("NF", null);
            return;
        }
        String email = join.get("e").getAsString();
        Player player = game.find(email);
        if (player == null) {
            player = game.add(new Player(email, connection));
        }
        player.bind(connection);
        player.onCreationScreen = true;
        sendPlayers(game);
    }

    /** Binds the new connection to the player; NF only when the game or round asked about is gone. */
    private void reconnect(Connection connection, JsonObject reconnect) {
        Game game = reconnect.has("g") ? games.get(reconnect.get("g").getAsString()) : null;
        Player player = game == null ? null : game.find(reconnect.get("e").getAsString());
        boolean inRound = reconnect.has("r");
        if (player == null || inRound && (game.round == null || game.round.id != reconnect.get("r").getAsLong())) {
            if (inRound) {
                connection.send("NF", null);
            }
            return;
        }
        player.bind(connection);
        if (inRound) {
            player.onGameScreen = true;
            sendScores(game.round, "S");
        } else if (!game.quick) {
            player.onCreationScreen = true;
            sendPlayers(game);
        }
    }

    private void privateGame(Player player, String type, String body) {
        Game game = player.game;
        switch (type) {
            case "RT":
                player.connection.send("T", String.valueOf(game.roundTime));
                break;
            case "RP":
                player.connection.send("P", players(game).toString());
                break;
            case "T":
                game.roundTime = Integer.parseInt(body);
                for (Player other : game.players) {
                    if (other != player && other.onCreationScreen) {
                        other.connection.send("T", body);
                    }
                }
                break;
            case "R":
                if (!player.creator) {
                    player.ready = true;
                    sendPlayers(game);
                } else if (game.players.stream().filter(p -> p.ready).count() >= 2) {
                    startRound(game, "ST");
                }
                break;
            default: // LG: the player leaves; without its creator the game is gone
                game.players.remove(player);
                player.game = null;
                if (player.creator) {
                    games.remove(game.id);
                    for (Player other : game.players) {
                        other.connection.send("NF", null);
                    }
                } else {
                    sendPlayers(game);
                }
        }
    }

    private void round(Player player, String type, String body) {
        Round round = player.game.round;
        long roundId = "W".equals(type) ? JsonParser.parseString(body).getAsJsonObject().get("id").getAsLong()
                : Long.parseLong(body);
        if (round == null || round.id != roundId) {
            return;
        }
        switch (type) {
            case "GS":
                player.onGameScreen = true;
                player.onCreationScreen = false;
                break;
            case "LGS":
                player.onGameScreen = false;
                player.onCreationScreen = !player.game.quick;
                break;
            case "W":
                player.words = JsonParser.parseString(body).getAsJsonObject().get("w").getAsInt();
                break;
            default: // GR2: the client's timer ran out
                if (round.over) {
                    player.connection.send("O", scores(round).toString());
                }
                return;
        }
        sendScores(round, round.over ? "O" : "S");
    }

    private Game newGame(int roundTime, boolean quick) {
        Game game = new Game(String.valueOf(++lastId), roundTime, quick);
        games.put(game.id, game);
        return game;
    }

    /** A round with one of the shipped levels for the game's players; each gets it as type (Q or ST). */
    private void startRound(Game game, String type) {
        Round round = new Round(++lastId, new ArrayList<>(game.players), now() + TimeUnit.MINUTES.toMillis(game.roundTime));
        game.round = round;
        JsonObject roundData = new JsonObject();
        roundData.addProperty("gameId", game.id);
        roundData.addProperty("roundId", round.id);
        roundData.add("level", JsonParser.parseString(levels.get(random.nextInt(levels.size()))));
        roundData.addProperty("roundTime", game.roundTime);
        for (Player player : round.players) {
            player.words = 0;
            player.ready = player.creator;
            player.connection.send(type, roundData.toString());
        }
    }

    private void sendPlayers(Game game) {
        JsonArray players = players(game);
        for (Player player : game.players) {
            if (player.onCreationScreen) {
                player.connection.send("P", players.toString());
            }
        }
    }

    private void sendScores(Round round, String type) {
        JsonArray scores = scores(round);
        for (Player player : round.players) {
            player.connection.send(type, scores.toString());
        }
    }

    private static JsonArray players(Game game) {
        JsonArray players = new JsonArray();
        for (Player player : game.players) {
            JsonObject to = new JsonObject();
            to.addProperty("e", player.email);
            to.addProperty("gcr", player.creator);
            to.addProperty("r", player.ready);
            to.addProperty("gcs", player.onCreationScreen);
            to.addProperty("gs", player.onGameScreen);
            players.add(to);
        }
        return players;
    }

    private static JsonArray scores(Round round) {
        JsonArray scores = new JsonArray();
        for (Player player : round.players) {
            JsonObject to = new JsonObject();
            to.addProperty("e", player.email);
            to.addProperty("w", player.words);
            to.addProperty("ogs", player.onGameScreen);
            scores.add(to);
        }
        return scores;
    }

    private synchronized void tick() {
        for (Connection connection : connections) {
            connection.send("H", null);
        }
        endRounds();
    }

    private void endRounds() {
        for (Game game : games.values()) {
            Round round = game.round;
            if (round != null && !round.over && now() >= round.endsAt) {
                round.over = true;
                sendScores(round, "O");
            }
        }
    }

    /** A dropped connection leaves its player offline for the others until it reconnects. */
    private synchronized void closed(Connection connection) {
        connection.closed = true;
        connections.remove(connection);
        Player player = connection.player;
        if (player == null || player.connection != connection || player.game == null) {
            return;
        }
        boolean wasOnCreationScreen = player.onCreationScreen;
        player.onCreationScreen = false;
        player.onGameScreen = false;
        if (wasOnCreationScreen) {
            sendPlayers(player.game);
        } else if (player.game.round != null) {
            sendScores(player.game.round, player.game.round.over ? "O" : "S");
        }
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private static final class Connection {
        final Socket socket;
        final ObjectOutputStream out;
        Player player;
        volatile boolean closed;

        Connection(Socket socket, ObjectOutputStream out) {
            this.socket = socket;
            this.out = out;
        }

        /** Only strings go out, never null: the client reads nothing else. */
        synchronized void send(String type, String body) {
            JsonObject response = new JsonObject();
            response.addProperty("t", type);
            if (body != null) {
                response.addProperty("b", body);
            }
            try {
                out.writeObject(response.toString());
                out.flush();
            } catch (IOException e) {
                close(socket);
            }
        }
    }

    private static final class Player {
        final String email;
        Connection connection;
        Game game;
        boolean creator;
        boolean ready;
        boolean onCreationScreen;
        boolean onGameScreen;
        int words;

        Player(String email, Connection connection) {
            this.email = email;
            bind(connection);
        }

        void bind(Connection connection) {
            this.connection = connection;
            connection.player = this;
        }
    }

    private static final class Game {
        final String id;
        final boolean quick;
        final List<Player> players = new ArrayList<>();
        int roundTime;
        Round round;

        Game(String id, int roundTime, boolean quick) {
            this.id = id;
            this.roundTime = roundTime;
            this.quick = quick;
        }

        Player add(Player player) {
            players.add(player);
            player.game = this;
            player.onCreationScreen = !quick;
            return player;
        }

        Player find(String email) {
            for (Player player : players) {
                if (player.email.equals(email)) {
                    return player;
                }
            }
            return null;
        }
    }

    private static final class Round {
        final long id;
        final List<Player> players;
        final long endsAt;
        boolean over;

        Round(long id, List<Player> players, long endsAt) {
            this.id = id;
            this.players = players;
            this.endsAt = endsAt;
        }
    }

    /** The promo codes are the arguments, else the lines of stubs/promocodes.txt. */
    public static void main(String[] args) throws IOException {
        List<String> codes = args.length > 0 ? Arrays.asList(args)
                : Files.readAllLines(Paths.get("stubs/promocodes.txt"), StandardCharsets.UTF_8);
        start(codes);
        System.out.println("Game server on game-server.example:" + Arrays.toString(PORTS) + ", promo codes " + codes);
        // The clock and connection threads are daemons: this one keeps the process until it is stopped.
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
