// Stand-in for the app's API server (https://api.example/v1/) and its image host
// (http://assets.picturehub.example/), which cannot be had here. Package `apiserver`: a small HTTP
// server on the JDK's com.sun.net.httpserver and Gson, working on the made-up data in
// api-data.json next to this file. It runs inside a JVM on a free loopback port (start/stop) or on
// its own (main). The app reaches it through the system property statusdp.api.url (its base URL,
// getBaseUrl()) and, for image URLs, through http.proxyHost/http.proxyPort (see useForApp()).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {
    /** The system property that holds the API base URL for the app's client. */
    public static final String URL_PROPERTY = "statusdp.api.url";
    public static final String ASSET_HOST = "assets.picturehub.example";
    private static final int PAGE_SIZE = 20;
    private static final int IMAGE_SIZE = 240;
    private static final Pattern DENSITY = Pattern.compile("/(ldpi|mdpi|hdpi|xhdpi|xxhdpi|xxxhdpi)/");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject data;
    private final Set<String> accessTokens = new HashSet<>();
    private final Map<Integer, String> refreshTokens = new HashMap<>();
    private final Map<Integer, String> devices = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Set<String> imagePaths = new HashSet<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private int nextDeviceId = 1;

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("api-data.json")) {
            if (in == null)
                throw new IOException("api-data.json is not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement user : data.getAsJsonArray("users"))
            refreshTokens.put(user.getAsJsonObject().get("id").getAsInt(),
                user.getAsJsonObject().get("refresh_token").getAsString());
        for (String list : new String[]{"pictures", "collections", "status_groups", "picture_groups"})
            for (JsonElement item : data.getAsJsonArray(list))
                for (String key : new String[]{"image", "thumbnail"})
                    if (item.getAsJsonObject().has(key))
                        imagePaths.add(URI.create(item.getAsJsonObject().get(key).getAsString()).getPath());

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "ApiServer");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free loopback port. */
    public static ApiServer start() throws IOException {
        return start(0);
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The API base URL, e.g. http://127.0.0.1:8080/v1/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/v1/";
    }

    /**
     * Points this JVM's app at the server: the API base URL property, and the HTTP proxy through
     * which the asset host's image URLs load unchanged (loopback URLs bypass the proxy).
     */
    public ApiServer useForApp() {
        System.setProperty(URL_PROPERTY, getBaseUrl());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Standalone: java ... apiserver.ApiServer [port] (default 8080). */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in at " + server.getBaseUrl()
            + " (run the app with -D" + URL_PROPERTY + "=" + server.getBaseUrl()
            + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            String path = uri.getRawPath();
            if (host != null && !host.equals(ASSET_HOST) && !host.equals("127.0.0.1") && !host.equals("localhost"))
                send(exchange, 502, "text/plain", "This proxy serves only " + ASSET_HOST);
            else if (!ASSET_HOST.equals(host) && path.startsWith("/v1/"))
                api(exchange, exchange.getRequestMethod(), path.substring(4), params(uri.getRawQuery()));
            else
                image(exchange, path);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    // ---- API ----

    private synchronized void api(HttpExchange exchange, String method, String route, Map<String, String> query)
            throws IOException {
        if (method.equals("POST") && route.equals("token")) {
            token(exchange, params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            return;
        }
        String bearer = exchange.getRequestHeaders().getFirst("Bearer");
        if (bearer == null || !accessTokens.contains(bearer)) {
            send(exchange, 401, "text/plain", "Unauthorized");
            return;
        }
        String[] parts = route.split("/");
        String key = method + " " + route;
        JsonElement result;
        if (key.equals("GET status/posts"))
            result = posts("statuses", "status_tags", query, route);
        else if (key.equals("GET dp/posts"))
            result = posts("pictures", "picture_tags", query, route);
        else if (key.equals("GET status/posts/featured"))
            result = featured("statuses", 1);
        else if (key.equals("GET dp/posts/featured"))
            result = featured("pictures", 2);
        else if (key.equals("GET status/groups"))
            result = groups("status_groups", false);
        else if (key.equals("GET dp/groups"))
            result = groups("picture_groups", true);
        else if (method.equals("GET") && parts.length == 3 && parts[1].equals("tag") && parts[0].equals("status"))
            result = tags("statuses", "status_tags", decode(parts[2]));
        else if (method.equals("GET") && parts.length == 3 && parts[1].equals("tag") && parts[0].equals("dp"))
            result = tags("pictures", "picture_tags", decode(parts[2]));
        else if (method.equals("PUT") && route.matches("status/track/share/\\d+"))
            result = count("statuses", parts[3], "count_share");
        else if (method.equals("PUT") && route.matches("dp/track/share/\\d+"))
            result = count("pictures", parts[3], "count_share");
        else if (method.equals("PUT") && route.matches("dp/track/download/\\d+"))
            result = count("pictures", parts[3], "count_download");
        else if (key.equals("POST report"))
            result = report(query);
        else if (key.equals("POST device/android"))
            result = device(query);
        else if (key.equals("GET track/update"))
            result = data.get("app_version");
        else
            result = null;
        if (result == null)
            send(exchange, 404, "text/plain", "Not found: " + method + " " + route);
        else
            send(exchange, 200, "application/json", gson.toJson(result));
    }

    /** Guests get a token for their client_id; users for a refresh_token this server gave them. */
    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String clientId = form.get("client_id");
        if (clientId == null || clientId.isEmpty()) {
            send(exchange, 400, "text/plain", "client_id is missing");
            return;
        }
        if (form.containsKey("refresh_token")) {
            String given = refreshTokens.get(toInt(form.get("user_id"), 0));
            if (given == null || !given.equals(form.get("refresh_token"))) {
                send(exchange, 401, "text/plain", "Unknown refresh token");
                return;
            }
        }
        String accessToken = "at-" + UUID.randomUUID();
        accessTokens.add(accessToken);
        send(exchange, 200, "text/plain", accessToken);
    }

    private JsonObject posts(String list, String tagList, Map<String, String> query, String route) {
        Set<String> tags = split(query.get("tags"));
        Set<String> filterTags = split(query.get("filterTags"));
        String text = query.getOrDefault("query", "").trim().toLowerCase();
        int familyFilter = toInt(query.get("familyFilter"), 0);
        int color = toInt(query.get("color"), 0);
        int page = Math.max(1, toInt(query.get("page"), 1));
        Map<String, String> tagNames = tagNames(tagList);

        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            Set<String> itemTags = split(item.get("tags").getAsString());
            if (!tags.isEmpty() && Collections.disjoint(tags, itemTags))
                continue;
            if (!filterTags.isEmpty() && Collections.disjoint(filterTags, itemTags))
                continue;
            if (familyFilter > 0 && item.get("family_filter_id").getAsInt() > familyFilter)
                continue;
            if (color > 0 && (!item.has("color_id") || item.get("color_id").getAsInt() != color))
                continue;
            if (!text.isEmpty() && !matchesText(item, itemTags, tagNames, text))
                continue;
            hits.add(item);
        }
        hits.sort(Comparator.comparing((JsonObject item) -> date(item.get("created_at").getAsString()))
            .thenComparing(item -> item.get("id").getAsInt()).reversed());

        int total = hits.size();
        int lastPage = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min((page - 1) * PAGE_SIZE, total);
        int to = Math.min(from + PAGE_SIZE, total);
        JsonArray items = new JsonArray();
        for (JsonObject item : hits.subList(from, to))
            items.add(item);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", total);
        pagination.addProperty("per_page", PAGE_SIZE);
        pagination.addProperty("current_page", page);
        pagination.addProperty("last_page", lastPage);
        pagination.addProperty("from", from < to ? from + 1 : 0);
        pagination.addProperty("to", from < to ? to : 0);
        pagination.add("next_page_url", page < lastPage ? pageUrl(route, query, page + 1) : JsonNull.INSTANCE);
        pagination.add("prev_page_url", page > 1 ? pageUrl(route, query, page - 1) : JsonNull.INSTANCE);
        JsonObject result = new JsonObject();
        result.add("data", items);
        result.add("pagination", pagination);
        return result;
    }

    private boolean matchesText(JsonObject item, Set<String> itemTags, Map<String, String> tagNames, String text) {
        for (String key : new String[]{"content", "description"})
            if (item.has(key) && item.get(key).getAsString().toLowerCase().contains(text))
                return true;
        for (String tag : itemTags)
            if (tagNames.containsKey(tag) && tagNames.get(tag).contains(text))
                return true;
        return false;
    }

    private JsonElement pageUrl(String route, Map<String, String> query, int page) {
        Map<String, String> params = new LinkedHashMap<>(query);
        params.put("page", String.valueOf(page));
        StringBuilder url = new StringBuilder(getBaseUrl()).append(route);
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            separator = '&';
        }
        return gson.toJsonTree(url.toString());
    }

    private JsonObject featured(String list, int type) {
        JsonArray items = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(list))
            if (item.getAsJsonObject().get("is_featured").getAsInt() == 1)
                items.add(item);
        JsonArray collections = new JsonArray();
        for (JsonElement collection : data.getAsJsonArray("collections"))
            if (collection.getAsJsonObject().get("type").getAsInt() == type)
                collections.add(collection);
        JsonObject result = new JsonObject();
        result.add("collection", collections);
        result.add("data", items);
        result.add("version", data.get("version"));
        return result;
    }

    private JsonObject groups(String list, boolean withColors) {
        JsonObject result = new JsonObject();
        result.add("group", data.getAsJsonArray(list));
        if (withColors)
            result.add("color", data.getAsJsonArray("colors"));
        result.add("version", data.get("version"));
        return result;
    }

    /** The tags whose name holds the text, with the number of items that carry each. */
    private JsonArray tags(String list, String tagList, String text) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(tagList)) {
            JsonObject tag = element.getAsJsonObject();
            if (!tag.get("tag").getAsString().contains(text.trim().toLowerCase()))
                continue;
            int count = 0;
            for (JsonElement item : data.getAsJsonArray(list))
                if (split(item.getAsJsonObject().get("tags").getAsString()).contains(tag.get("id").getAsString()))
                    count++;
            JsonObject result = new JsonObject();
            result.add("id", tag.get("id"));
            result.add("tag", tag.get("tag"));
            result.addProperty("count", count);
            found.add(result);
        }
        found.sort(Comparator.comparing((JsonObject tag) -> tag.get("count").getAsInt()).reversed());
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    private JsonElement count(String list, String id, String counter) {
        JsonObject item = find(list, toInt(id, 0));
        if (item == null)
            return null;
        item.addProperty(counter, item.get(counter).getAsInt() + 1);
        return item.get("id");
    }

    private JsonElement report(Map<String, String> query) {
        int type = toInt(query.get("type"), 0);
        int id = toInt(query.get("id"), 0);
        if (find(type == 1 ? "statuses" : type == 2 ? "pictures" : null, id) == null)
            return null;
        JsonObject result = new JsonObject();
        result.addProperty("type", type);
        result.addProperty("id", id);
        JsonObject kept = result.deepCopy();
        kept.addProperty("report", query.getOrDefault("report", ""));
        reports.add(kept);
        return result;
    }

    /** Keeps a known device id, or gives a new one, and stores the device's token under it. */
    private JsonElement device(Map<String, String> query) {
        int deviceId = toInt(query.get("device_id"), 0);
        if (!devices.containsKey(deviceId))
            deviceId = nextDeviceId++;
        devices.put(deviceId, query.getOrDefault("token", ""));
        return gson.toJsonTree(deviceId);
    }

    private JsonObject find(String list, int id) {
        if (list != null)
            for (JsonElement item : data.getAsJsonArray(list))
                if (item.getAsJsonObject().get("id").getAsInt() == id)
                    return item.getAsJsonObject();
        return null;
    }

    private Map<String, String> tagNames(String tagList) {
        Map<String, String> names = new HashMap<>();
        for (JsonElement tag : data.getAsJsonArray(tagList))
            names.put(tag.getAsJsonObject().get("id").getAsString(), tag.getAsJsonObject().get("tag").getAsString());
        return names;
    }

    // ---- images ----

    /** A known image path, also in a density folder instead of "source", gets a solid colour. */
    private void image(HttpExchange exchange, String path) throws IOException {
        String source = DENSITY.matcher(path).replaceFirst("/source/");
        if (!exchange.getRequestMethod().equals("GET") || !imagePaths.contains(source)) {
            send(exchange, 404, "text/plain", "No image at " + path);
            return;
        }
        String format = source.endsWith(".png") ? "png" : "jpg";
        byte[] bytes = images.computeIfAbsent(source, key -> {
            BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
            float hue = (key.hashCode() & 0xffff) / 65536f;
            int rgb = Color.HSBtoRGB(hue, 0.6f, 0.85f);
            for (int y = 0; y < IMAGE_SIZE; y++)
                for (int x = 0; x < IMAGE_SIZE; x++)
                    image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, format, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
        send(exchange, 200, format.equals("png") ? "image/png" : "image/jpeg", bytes);
    }

    // ---- helpers ----

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty())
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        return params;
    }

    private static Set<String> split(String pipeList) {
        Set<String> values = new HashSet<>();
        if (pipeList != null)
            for (String value : pipeList.split("\\|"))
                if (!value.trim().isEmpty())
                    values.add(value.trim());
        return values;
    }

    private static int toInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Date date(String value) {
        try {
            return new SimpleDateFormat("y-MM-d H:m:s").parse(value);
        } catch (ParseException e) {
            throw new IllegalStateException("Bad date in api-data.json: " + value, e);
        }
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
