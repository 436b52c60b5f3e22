// Stand-in for the game's word server, which can't be had here: a small HTTP server on this machine
// (127.0.0.1, the port of the app's URL strings). It answers the suggested-app and word-list
// requests from a JSON data file (stubs/words.json) and stores the words that the app posts.
package wordserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class WordServer {

    public static final int PORT = 8765;

    private final JSONObject data;
    private final List<String> suggestions = new ArrayList<>();
    private HttpServer server;

    public WordServer(JSONObject data) {
        this.data = data;
    }

    public static JSONObject read(String path) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/app", exchange -> reply(exchange, () -> new JSONObject().put("response", 1)
                .put("data", new JSONArray().put(new JSONObject()
                        .put("suggested_app", data.getString("suggested_app"))
                        .put("suggestion_url", data.getString("suggestion_url"))))));
        server.createContext("/words", exchange -> reply(exchange, () -> {
            JSONArray words = data.getJSONArray("words");
            return words.length() == 0 ? new JSONObject().put("response", 0)
                    : new JSONObject().put("response", 1).put("tabu", words);
        }));
        server.createContext("/insert", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : body.split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && pair[0].equals("word")) {
                    synchronized (suggestions) {
                        suggestions.add(URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
                    }
                }
            }
            reply(exchange, () -> new JSONObject().put("response", 1));
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The words posted so far, each as the app joined it. */
    public List<String> getSuggestions() {
        synchronized (suggestions) {
            return new ArrayList<>(suggestions);
        }
    }

    private interface Reply {
        JSONObject get() throws JSONException;
    }

    private static void reply(HttpExchange exchange, Reply reply) throws IOException {
        byte[] body;
        try {
            body = reply.get().toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
        } catch (JSONException e) {
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
