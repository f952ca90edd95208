// Server stand-in, study columns part: the recommended columns, a column's header and its posts
// page by page, praise of posts, following of users, users by id, and the pictures they name (a
// solid-colour PNG per name), from in-memory state seeded from data/columns.json. It also answers
// the post detail for its own posts and hands other post ids on to the messages part.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

public class ColumnHandler implements HttpHandler {
    /** Columns, users (with whether they are followed) and posts (with their praise); tests may change it. */
    public final JsonObject state;
    /** The names of the pictures asked for, in order. */
    public final List<String> pictures = new CopyOnWriteArrayList<>();
    private final HttpHandler otherPosts;

    public ColumnHandler(String seedJson, HttpHandler otherPosts) {
        state = JsonParser.parseString(seedJson).getAsJsonObject();
        this.otherPosts = otherPosts;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/community/img/")) {
            String name = path.substring("/community/img/".length()).replace(".png", "");
            pictures.add(name);
            send(ex, "image/png", png(name));
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        if (path.equals("/bbs/post/detail") && find("posts", "id", q.get("postId")) == null) {
            otherPosts.handle(ex);
            return;
        }
        JsonObject resp = new JsonObject();
        try {
            resp.add("data", answer(path, q));
            resp.addProperty("code", 200);
            resp.addProperty("msg", "ok");
        } catch (Refusal r) {
            resp.add("data", JsonNull.INSTANCE);
            resp.addProperty("code", r.code);
            resp.addProperty("msg", r.getMessage());
        }
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        send(ex, "application/json; charset=utf-8", absolute(resp, host).toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement answer(String path, Map<String, String> q) throws Refusal {
        JsonObject post = find("posts", "id", q.get("postId"));
        JsonObject user = find("users", "uid", q.containsKey("uid") ? q.get("uid") : q.get("targetUid"));
        switch (path) {
            case "/bbs/post/detail":
                return withAuthor(post);
            case "/community/column/recommend":
                return state.get("columns");
            case "/community/column/info":
                return need(find("columns", "columnId", q.get("columnId")), "专栏不存在");
            case "/community/column/posts":
                return page(q);
            case "/community/post/praise":
            case "/community/post/cancelPraise":
                return toggle(need(post, "帖子不存在"), "praised", "praiseCount", path.endsWith("praise"), "已经赞过了", "还没有赞过");
            case "/community/user/follow":
            case "/community/user/unfollow":
                return toggle(need(user, "用户不存在"), "followed", "fans", path.endsWith("/follow"), "已经关注了", "还没有关注");
            case "/community/user/info":
                return need(user, "用户不存在");
            default:
                throw new Refusal(404, "not found");
        }
    }

    /** Sets the flag to [on] and moves its counter by one; asking for the state it already has is refused. */
    private static JsonElement toggle(JsonObject o, String flag, String counter, boolean on, String already, String notYet)
            throws Refusal {
        if ((o.has(flag) && o.get(flag).getAsBoolean()) == on) throw new Refusal(400, on ? already : notYet);
        o.addProperty(flag, on);
        o.addProperty(counter, (o.has(counter) ? o.get(counter).getAsInt() : 0) + (on ? 1 : -1));
        return new JsonPrimitive(true);
    }

    private static JsonObject need(JsonObject o, String missing) throws Refusal {
        if (o == null) throw new Refusal(404, missing);
        return o;
    }

    private static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Page pageNum (from 1) of pageSize posts of the column, in seed order, each with its author. */
    private JsonObject page(Map<String, String> q) {
        JsonArray all = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("columnId").getAsString().equals(q.get("columnId"))) all.add(withAuthor(e.getAsJsonObject()));
        }
        int size = Integer.parseInt(q.getOrDefault("pageSize", "10"));
        int from = (Integer.parseInt(q.getOrDefault("pageNum", "1")) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) list.add(all.get(i));
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("hasNextPage", from + size < all.size());
        return page;
    }

    private JsonObject withAuthor(JsonObject post) {
        JsonObject out = post.deepCopy();
        JsonObject user = find("users", "uid", post.get("uid").getAsString());
        if (user != null) {
            for (String key : new String[] {"nickName", "avatar", "followed"}) {
                if (user.has(key)) out.add(key, user.get(key));
            }
        }
        return out;
    }

    private JsonObject find(String kind, String key, String value) {
        for (JsonElement e : state.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A copy in which every picture path of this part ("/community/...") is a URL on this host. */
    private static JsonElement absolute(JsonElement e, String host) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> out.add(en.getKey(), absolute(en.getValue(), host)));
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(it -> out.add(absolute(it, host)));
            return out;
        }
        boolean path = e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/community/");
        return path ? new JsonPrimitive(host + e.getAsString()) : e;
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) for (int y = 0; y < 90; y++) image.setRGB(x, y, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }
}
