/*
 * Stand-in for the game store's content server, which is not part of this project: a small HTTP
 * server over catalogue.json that answers the app's "rest?method=..." requests the way the app
 * reads them and serves the image and APK files under files/.
 * Alone: mvn -q test-compile exec:exec@server (port 8765, the app's Content_Server_Url).
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {

    public static final int PORT = 8765;
    /** The string the app signs: appId, method and timestamp; format and v are fixed. */
    private static final String SIGN = "appId=%s&method=%s&timestamp=%s&format=json&v=1.0";

    private final HttpServer server;
    private final File files;
    private final JsonObject catalogue;

    private ContentServer(File folder, int port) throws IOException {
        files = new File(folder, "files");
        try (Reader reader = new InputStreamReader(
                Files.newInputStream(new File(folder, "catalogue.json").toPath()), StandardCharsets.UTF_8)) {
            catalogue = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/rest", this::rest);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** Starts the server over folder's catalogue.json and files/. */
    public static ContentServer start(File folder, int port) throws IOException {
        return new ContentServer(folder, port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(new File("stubs/server"), port);
        System.out.println("Content server stand-in on http://127.0.0.1:" + port + "/");
    }

    private void rest(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String method = String.valueOf(query.get("method"));
        if (!md5(String.format(SIGN, query.get("appId"), method, query.get("timestamp"))).equalsIgnoreCase(query.get("sign"))) {
            send(exchange, 403, "wrong sign".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String category = query.containsKey("categoryId") ? query.get("categoryId") : "";
        JsonArray answer = new JsonArray();
        switch (method) {
            case "content.gamebarapp.list":
            case "content.appCenter.list":
                List<JsonObject> games = games(category, base);
                int size = query.containsKey("pageSize") ? Integer.parseInt(query.get("pageSize")) : games.size();
                int from = query.containsKey("pageNo") ? Integer.parseInt(query.get("pageNo")) * size : 0;
                for (int i = from; i < Math.min(games.size(), from + size); i++) {
                    answer.add(games.get(i));
                }
                break;
            case "content.gameviewpager.list":
                for (JsonElement banner : catalogue.getAsJsonArray("banners")) {
                    JsonObject copy = banner.getAsJsonObject().deepCopy();
                    copy.addProperty("imageUrl", base + copy.get("imageUrl").getAsString());
                    answer.add(copy);
                }
                break;
            case "content.gamebarRecommend.list":
                for (JsonElement element : catalogue.getAsJsonArray("categories")) {
                    JsonObject group = element.getAsJsonObject();
                    String id = group.get("id").getAsString();
                    if (!id.startsWith(category) || id.equals(category)) {
                        continue;
                    }
                    List<JsonObject> ranked = games(id, base);
                    JsonArray datas = new JsonArray();
                    for (JsonObject game : ranked.subList(0, Math.min(3, ranked.size()))) {
                        datas.add(game);
                    }
                    JsonObject entry = new JsonObject();
                    entry.add("categoryName", group.get("name"));
                    entry.add("datas", datas);
                    answer.add(entry);
                }
                break;
            default:
                send(exchange, 400, ("unknown method " + method).getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, ("?(" + answer + ")").getBytes(StandardCharsets.UTF_8));
    }

    /** The games whose category starts with category, most downloaded first, their URLs under base. */
    private List<JsonObject> games(String category, String base) {
        Map<String, String> names = new HashMap<>();
        for (JsonElement element : catalogue.getAsJsonArray("categories")) {
            names.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject().get("name").getAsString());
        }
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("games")) {
            JsonObject game = element.getAsJsonObject().deepCopy();
            String id = game.get("categoryid").getAsString();
            if (!id.startsWith(category)) {
                continue;
            }
            game.addProperty("categoryName", names.get(id));
            game.addProperty("icon", base + game.get("icon").getAsString());
            game.addProperty("downloadUrl", base + game.get("downloadUrl").getAsString());
            JsonArray pictures = new JsonArray();
            for (JsonElement picture : game.getAsJsonArray("pictures")) {
                pictures.add(base + picture.getAsString());
            }
            game.add("pictures", pictures);
            games.add(game);
        }
        games.sort((a, b) -> Long.compare(b.get("downloadNum").getAsLong(), a.get("downloadNum").getAsLong()));
        return games;
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(files, name);
        if (name.contains("/") || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
