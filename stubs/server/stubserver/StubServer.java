/*
 * Stand-in for the app's API and ads-config servers, which cannot be had here: one small HTTP server
 * on 127.0.0.1 that serves every endpoint of api.ApiService and api.WallpaperService, computed from
 * the categories and wallpapers of wallpapers.json, plus the images (plain placeholder JPEGs drawn
 * from each entry's colour and shape) and the privacy page.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class StubServer {
    static final int PAGE_SIZE = 6;

    /** The data every answer is computed from; a test may change it before a request. */
    public final JsonObject data;
    private final HttpServer server;

    public StubServer(int port) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                StubServer.class.getResourceAsStream("/wallpapers.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the given port (0: any free port) and points the app's settings at it. */
    public static StubServer start(int port) throws IOException {
        StubServer stubServer = new StubServer(port);
        stubServer.server.start();
        // The stand-in native-lib hands the app these addresses.
        System.setProperty("hdwallpaper.api.url", stubServer.baseUrl() + "api/");
        System.setProperty("hdwallpaper.ads.url", stubServer.baseUrl() + "ads/");
        return stubServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/ads/config")) {
                sendJson(exchange, adsConfig(query.get("package_name")));
            } else if (path.equals("/api/categories")) {
                sendJson(exchange, tokenRequired(query, categories()));
            } else if (path.equals("/api/latest")) {
                sendJson(exchange, tokenRequired(query, list(w -> true, "latest")));
            } else if (path.equals("/api/popular")) {
                sendJson(exchange, tokenRequired(query, list(w -> true, "popular")));
            } else if (path.equals("/api/editors_picks")) {
                sendJson(exchange, tokenRequired(query, list(w -> w.get("editors_pick").getAsBoolean(), "latest")));
            } else if (path.equals("/api/wallpapers")) {
                sendJson(exchange, page(query));
            } else if (path.equals("/api/search")) {
                sendJson(exchange, search(query));
            } else if (path.matches("/(images|thumbs|categories)/\\d+\\.jpg")) {
                sendImage(exchange, path);
            } else if (path.equals("/privacy")) {
                send(exchange, 200, "text/html", ("<html><body><h1>Privacy Policy</h1><p>This app keeps your favourites "
                        + "and saved wallpapers on your device only.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject adsConfig(String packageName) {
        JsonObject ads = data.getAsJsonObject("ads");
        JsonObject answer = new JsonObject();
        if (!ads.get("package_name").getAsString().equals(packageName)) {
            answer.addProperty("status", false);
            return answer;
        }
        JsonObject config = ads.deepCopy();
        config.remove("package_name");
        config.remove("status");
        config.addProperty("privacy_policy_link", baseUrl() + "privacy");
        answer.addProperty("status", ads.get("status").getAsBoolean());
        answer.add("data", config);
        return answer;
    }

    private JsonObject tokenRequired(Map<String, String> query, JsonObject answer) {
        String token = query.get("token");
        if (token == null || token.isEmpty()) {
            JsonObject refused = new JsonObject();
            refused.addProperty("status", false);
            return refused;
        }
        return answer;
    }

    private JsonObject categories() {
        JsonArray categories = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", category.get("id"));
            item.add("category_name", category.get("category_name"));
            item.addProperty("image", baseUrl() + "categories/" + category.get("id").getAsString() + ".jpg");
            categories.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.add("data", categories);
        return answer;
    }

    /** The wallpapers that pass the filter, highest first by the given order field. */
    private List<JsonObject> wallpapers(Predicate<JsonObject> filter, String order) {
        List<JsonObject> wallpapers = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("wallpapers")) {
            if (filter.test(element.getAsJsonObject())) {
                wallpapers.add(element.getAsJsonObject());
            }
        }
        wallpapers.sort(Comparator.comparingInt((JsonObject w) -> w.get(order).getAsInt()).reversed());
        return wallpapers;
    }

    private JsonObject list(Predicate<JsonObject> filter, String order) {
        List<JsonObject> wallpapers = wallpapers(filter, order);
        return answer(wallpapers, wallpapers.isEmpty() ? 0 : 1);
    }

    /** One page of a category's wallpapers for a screen type, newest first. */
    private JsonObject page(Map<String, String> query) {
        String category = query.get("category_id");
        String screenType = query.get("screen_type");
        List<JsonObject> wallpapers = wallpapers(w -> w.get("category").getAsString().equals(category)
                && w.get("orientation").getAsString().equals(screenType), "latest");
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int totalPages = (wallpapers.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int from = Math.min(wallpapers.size(), Math.max(0, (page - 1) * PAGE_SIZE));
        return answer(wallpapers.subList(from, Math.min(wallpapers.size(), from + PAGE_SIZE)), totalPages);
    }

    /** The wallpapers of a screen type that carry the tag, newest first. */
    private JsonObject search(Map<String, String> query) {
        String tag = query.getOrDefault("tag", "").trim().toLowerCase();
        String screenType = query.get("screen_type");
        return list(w -> w.get("orientation").getAsString().equals(screenType)
                && ("," + w.get("tags").getAsString().toLowerCase() + ",").contains("," + tag + ","), "latest");
    }

    private JsonObject answer(List<JsonObject> wallpapers, int totalPages) {
        JsonArray items = new JsonArray();
        for (JsonObject wallpaper : wallpapers) {
            String id = wallpaper.get("id").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("image", baseUrl() + "images/" + id + ".jpg");
            item.addProperty("thumb", baseUrl() + "thumbs/" + id + ".jpg");
            item.add("tag", wallpaper.get("tags"));
            item.add("auther", wallpaper.get("auther"));
            item.addProperty("sources", "Stand-in server");
            item.addProperty("licence", "CC0");
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.add("data", items);
        answer.addProperty("total_pages", totalPages);
        return answer;
    }

    /** A JPEG of the entry's colour with its shape in white: full size, thumb, or a plain category banner. */
    private void sendImage(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("[/.]");
        String kind = parts[1];
        String id = parts[2];
        JsonObject entry = null;
        for (JsonElement element : data.getAsJsonArray(kind.equals("categories") ? "categories" : "wallpapers")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                entry = element.getAsJsonObject();
            }
        }
        if (entry == null) {
            send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean landscape = entry.has("orientation") && entry.get("orientation").getAsString().equals("landscape");
        int width = kind.equals("categories") ? 480 : landscape ? 640 : 360;
        int height = kind.equals("categories") ? 160 : landscape ? 360 : 640;
        if (kind.equals("thumbs")) {
            width /= 4;
            height /= 4;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(entry.get("color").getAsString()));
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(Color.WHITE);
        int size = Math.min(width, height) / 2;
        // Category banners have no shape, so that their name reads well over them.
        if (entry.has("shape") && entry.get("shape").getAsString().equals("circle")) {
            graphics.fillOval((width - size) / 2, (height - size) / 2, size, size);
        } else if (entry.has("shape")) {
            graphics.fillRect((width - size) / 2, (height - size) / 2, size, size);
        }
        graphics.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        send(exchange, 200, "image/jpeg", jpeg.toByteArray());
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
