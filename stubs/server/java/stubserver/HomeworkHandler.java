// Server stand-in, homework and check-in part: the homework of paid, free and BF class lessons,
// file uploads (kept in memory and served back), homework answers and check-in posts, which
// become community posts (MessageFoodHandler keeps those). Seeded from data/homework.json.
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
import java.util.HashMap;
import java.util.Map;

public class HomeworkHandler implements HttpHandler {
    private final JsonObject data;
    private final MessageFoodHandler posts;
    private final Map<String, byte[]> files = new HashMap<>();

    public HomeworkHandler(String seedJson, MessageFoodHandler posts) {
        data = JsonParser.parseString(seedJson).getAsJsonObject();
        this.posts = posts;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        if (files.containsKey(path)) {
            send(ex, 200, files.get(path));
            return;
        }
        JsonElement out;
        String error = "not found";
        switch (path) {
            case "/homework/paid": out = homework(q, "PAID", "classId", "itemId"); break;
            case "/homework/free": out = homework(q, "FREE", "classId", "itemId", "classTypeId", "classCataId"); break;
            case "/homework/bf":
                out = q.containsKey("homeworkId") ? homework(q, "BFCLASS", "classId", "homeworkId") : homework(q, "BFCLASS", "classId");
                break;
            case "/file/upload": {
                String url = "/file/" + (files.size() + 1) + "/" + q.getOrDefault("name", "file");
                files.put(url, body);
                out = new JsonObject();
                out.getAsJsonObject().addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + url);
                break;
            }
            case "/homework/post": out = answer(json(body)); error = "作业或附件不存在"; break;
            case "/station/post": out = checkIn(json(body)); error = "打卡活动不存在或内容为空"; break;
            default: out = null;
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("code", out == null ? 404 : 200);
        resp.addProperty("msg", out == null ? error : "ok");
        resp.add("data", out);
        send(ex, 200, resp.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The homework of the mode whose listed keys all equal the query's. */
    private JsonObject homework(Map<String, String> q, String mode, String... keys) {
        for (JsonElement e : data.getAsJsonArray("homework")) {
            JsonObject h = e.getAsJsonObject();
            boolean match = h.get("mode").getAsString().equals(mode);
            for (String key : keys) match &= h.has(key) && h.get(key).getAsString().equals(q.get(key));
            if (match) return h;
        }
        return null;
    }

    /** An answer to an existing homework with an uploaded file becomes a post; its id is returned. */
    private JsonObject answer(JsonObject in) {
        JsonObject h = null;
        for (JsonElement e : data.getAsJsonArray("homework")) {
            if (in.has("homeworkId") && e.getAsJsonObject().get("homeworkId").getAsString().equals(in.get("homeworkId").getAsString())) {
                h = e.getAsJsonObject();
            }
        }
        String url = in.has("mediaUrl") ? in.get("mediaUrl").getAsString() : "";
        if (h == null || !files.containsKey(url.replaceFirst("^http://[^/]*", ""))) return null;
        JsonObject post = in.deepCopy();
        post.addProperty("title", h.get("title").getAsString());
        return postId(posts.addPost(post));
    }

    /** A check-in with text under an existing activity becomes a post and counts for the activity. */
    private JsonObject checkIn(JsonObject in) {
        String content = in.has("content") ? in.get("content").getAsString().trim() : "";
        for (JsonElement e : data.getAsJsonArray("activities")) {
            JsonObject activity = e.getAsJsonObject();
            if (!content.isEmpty() && in.has("activityId") && activity.get("id").getAsInt() == in.get("activityId").getAsInt()) {
                activity.addProperty("checkins", activity.get("checkins").getAsInt() + 1);
                JsonObject post = in.deepCopy();
                post.addProperty("title", activity.get("topicName").getAsString());
                return postId(posts.addPost(post));
            }
        }
        return null;
    }

    private static JsonObject postId(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("postId", id);
        return o;
    }

    private static JsonObject json(byte[] body) {
        return body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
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
