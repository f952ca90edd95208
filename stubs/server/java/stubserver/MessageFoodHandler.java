// Server stand-in, messages and food part: answers the message centre's pages per type, topics
// and posts by id, and the food recommendation (meals, random batches of foods and pairings per
// meal, food by id), from in-memory state seeded from data/messages-food.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFoodHandler implements HttpHandler {
    private final JsonObject data;

    public MessageFoodHandler(String seedJson) {
        data = JsonParser.parseString(seedJson).getAsJsonObject();
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject in = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        JsonElement out;
        switch (path) {
            case "/message/list": out = messages(q); break;
            case "/bbs/topic/detail": out = byId("topics", q.get("topicId")); break;
            case "/bbs/post/detail": out = byId("posts", q.get("postId")); break;
            case "/food/types": out = data.get("foodTypes"); break;
            case "/food/recommend": out = batch("foods", in); break;
            case "/food/match": out = batch("matches", in); break;
            case "/food/detail": out = byId("foods", q.get("id")); break;
            default: out = null;
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("code", out == null ? 404 : 200);
        resp.addProperty("msg", out == null ? "not found" : "ok");
        resp.add("data", out);
        byte[] bytes = resp.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Page pageNum (from 1) of pageSize messages of msgType, newest first as seeded. */
    private JsonObject messages(Map<String, String> q) {
        JsonArray all = data.getAsJsonObject("messages").getAsJsonArray(q.getOrDefault("msgType", ""));
        if (all == null) all = new JsonArray();
        int size = Integer.parseInt(q.getOrDefault("pageSize", "10"));
        int from = (Integer.parseInt(q.getOrDefault("pageNum", "1")) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) list.add(all.get(i));
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("hasNextPage", from + size < all.size());
        return page;
    }

    /** Adds a post under the next free id and returns that id. */
    public synchronized int addPost(JsonObject post) {
        int id = 0;
        for (JsonElement e : data.getAsJsonArray("posts")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        post.addProperty("id", id + 1);
        data.getAsJsonArray("posts").add(post);
        return id + 1;
    }

    private JsonElement byId(String kind, String id) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e;
        }
        return null;
    }

    /** Up to limit random entries of the category. */
    private JsonArray batch(String kind, JsonObject in) {
        List<JsonElement> matching = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("categoryId").getAsString().equals(in.get("categoryId").getAsString())) {
                matching.add(e);
            }
        }
        Collections.shuffle(matching);
        JsonArray out = new JsonArray();
        matching.stream().limit(in.get("limit").getAsInt()).forEach(out::add);
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }
}
