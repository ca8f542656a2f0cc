// Stand-in for the HTTP servers program A calls: the ad-settings endpoint (admanager.example:8080), the promo-code checker on the same port (promocodes.example:8080) and the house-ad server (https, ad.adserver.example:443).
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Both listen on loopback only; main starts both and runs until it is stopped. */
public final class AdServers {

    public static final int SETTINGS_PORT = 8080;
    public static final int HOUSE_AD_PORT = 443;
    /** The house-ad server's self-signed key and certificate for ad.adserver.example; the tests trust it (pom.xml's argLine). */
    public static final Path HOUSE_AD_KEY_STORE = Paths.get("stubs/ad.adserver.example.p12");
    public static final char[] HOUSE_AD_KEY_STORE_PASSWORD = "changeit".toCharArray();

    private AdServers() {
    }

    /** GET /AdManager?action=get_ad_networks_settings&package_name=P answers the file P.json of settingsDir. */
    public static HttpServer startSettings(Path settingsDir) throws IOException {
        return start(SETTINGS_PORT, "/AdManager", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getQuery());
            if (!"get_ad_networks_settings".equals(query.get("action")) || query.get("package_name") == null) {
                reply(exchange, 400, "text/plain", "unknown action".getBytes());
            } else {
                replyFile(exchange, settingsDir.resolve(query.get("package_name") + ".json"), "application/json");
            }
        });
    }

    /**
     * Adds the promo-code checker to the settings server: GET /uninstallfeadback?action=applypromocode&code=C
     * answers the word codesFile (a properties file, read at each request) gives for C, and NOT_FOUND for a code it does not list.
     */
    public static void addPromoCodes(HttpServer settings, Path codesFile) {
        settings.createContext("/uninstallfeadback", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (!"applypromocode".equals(query.get("action")) || query.get("code") == null) {
                reply(exchange, 400, "text/plain", "unknown action".getBytes());
                return;
            }
            Properties codes = new Properties();
            try (Reader in = Files.newBufferedReader(codesFile, StandardCharsets.UTF_8)) {
                codes.load(in);
            }
            String code = URLDecoder.decode(query.get("code"), StandardCharsets.UTF_8);
            reply(exchange, 200, "text/plain", codes.getProperty(code, "NOT_FOUND").getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * Over TLS with the key of HOUSE_AD_KEY_STORE: GET /v2/ads/ID answers the one ad of adDir/ad.json;
     * GET /files/NAME answers adDir/NAME (its image, its click page).
     */
    public static HttpServer startHouseAd(Path adDir) throws IOException {
        SSLContext tls;
        try (InputStream in = Files.newInputStream(HOUSE_AD_KEY_STORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, HOUSE_AD_KEY_STORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, HOUSE_AD_KEY_STORE_PASSWORD);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot load " + HOUSE_AD_KEY_STORE, e);
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HOUSE_AD_PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/v2/ads/", exchange -> replyFile(exchange, adDir.resolve("ad.json"), "application/json"));
        server.createContext("/files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            replyFile(exchange, adDir.resolve(name), name.endsWith(".png") ? "image/png" : "text/html");
        });
        server.start();
        return server;
    }

    /** A server on loopback's port with one handler; the dictionary stand-in starts the same way. */
    static HttpServer start(int port, String path, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path, handler);
        server.start();
        return server;
    }

    private static Map<String, String> query(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return values;
    }

    private static void replyFile(HttpExchange exchange, Path file, String type) throws IOException {
        if (Files.isRegularFile(file)) {
            reply(exchange, 200, type, Files.readAllBytes(file));
        } else {
            reply(exchange, 404, "text/plain", "not found".getBytes());
        }
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer settings = startSettings(Paths.get(args.length > 0 ? args[0] : "stubs/admanager"));
        addPromoCodes(settings, Paths.get(args.length > 2 ? args[2] : "stubs/promocode-checker.properties"));
        startHouseAd(Paths.get(args.length > 1 ? args[1] : "stubs/housead"));
        System.out.println("Ad settings and promo codes on port " + SETTINGS_PORT + ", house ads on https://ad.adserver.example:" + HOUSE_AD_PORT);
    }
}
