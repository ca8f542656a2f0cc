// Stand-in for the online dictionary site program B's DictionaryTask reads (poiskslov.com:80): a word's page gives its meaning.
package servers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Listens on loopback only. The meanings are those of the dictionary files under a folder (word and
 * meaning on alternating lines, as the game's own files): GET /word/WORD/ answers a page whose first
 * paragraph is the meaning, or 404 for a word without one.
 */
public final class DictionaryServer {

    public static final int PORT = 80;

    private DictionaryServer() {
    }

    public static HttpServer start(Path dictionaryDir) throws IOException {
        Map<String, String> meanings = new HashMap<>();
        for (Path file : Files.walk(dictionaryDir).filter(p -> p.toString().endsWith(".txt")).collect(Collectors.toList())) {
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            for (int i = 0; i + 1 < lines.size(); i += 2) {
                if (!lines.get(i + 1).trim().isEmpty()) {
                    meanings.put(lines.get(i).trim().toLowerCase(), lines.get(i + 1).trim());
                }
            }
        }
        return AdServers.start(PORT, "/word/", exchange -> {
            String word = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/word/".length()), "UTF-8")
                    .replace("/", "").toLowerCase();
            String meaning = meanings.get(word);
            byte[] body = (meaning == null ? "<html><body><p>not found</p></body></html>"
                    : "<html><body><h1>" + escape(word) + "</h1><p>" + escape(meaning) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            AdServers.reply(exchange, meaning == null ? 404 : 200, "text/html; charset=utf-8", body);
        });
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get(args.length > 0 ? args[0] : "src/main/assets/slovaizslova"));
        System.out.println("Dictionary site on poiskslov.com:" + PORT);
    }
}
