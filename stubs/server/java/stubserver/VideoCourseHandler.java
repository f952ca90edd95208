// Server stand-in, video course part: answers POST /bf/<name> (the video page and the live-room
// stand-in), GET /gift/<id>.json (gift animations) and the exam host's quiz page, from in-memory
// state seeded from data/video-course.json.
package stubserver;

import com.google.gson.Gson;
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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VideoCourseHandler implements HttpHandler {
    private static final Gson GSON = new Gson();
    private final JsonObject data;
    private final long startedAt = System.currentTimeMillis();
    private final Map<String, Double> progress = new HashMap<>();
    private final Set<String> evaluated = new HashSet<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** Kick-out titles by room|user. */
    public final Map<String, String> kicked = new HashMap<>();
    public final JsonArray studyRecords = new JsonArray();
    private long nextMessageId = 1;
    private String host = "";

    public VideoCourseHandler(String seedJson) {
        data = JsonParser.parseString(seedJson).getAsJsonObject();
        for (String room : data.getAsJsonObject("rooms").keySet()) {
            for (JsonElement m : room(room).getAsJsonArray("messages")) {
                m.getAsJsonObject().addProperty("id", nextMessageId++);
            }
        }
    }

    /** Progress saved for a user's video, or null. */
    public synchronized Double progress(String user, int videoId) {
        return progress.get(user + "|" + videoId);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        host = "http://" + ex.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith("/gift/")) {
                reply(ex, 200, "application/json", LOTTIE);
            } else if (path.endsWith("/readyQuizzes.action")) {
                reply(ex, 200, "text/html; charset=utf-8", quizPage(ex.getRequestURI().getQuery()));
            } else {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject in = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                JsonElement out = answer(path.substring(path.lastIndexOf('/') + 1), in);
                reply(ex, out == null ? 404 : 200, "application/json", out == null ? "{}" : out.toString());
            }
        } catch (IllegalStateException e) {
            reply(ex, 400, "application/json", obj("error", e.getMessage()).toString());
        }
    }

    private JsonElement answer(String name, JsonObject in) {
        String user = str(in, "userId");
        switch (name) {
            case "classInfo":
                return data.getAsJsonObject("classes").get(str(in, "classId"));
            case "courseInfo":
                if (!data.getAsJsonObject("classes").has(str(in, "classId"))) {
                    return null;
                }
                JsonElement watched = data.getAsJsonObject("watched").get(user + "|" + str(in, "courseOnShowId"));
                return obj("watchDuration", watched == null ? 0 : watched.getAsInt());
            case "normalCourse":
                return course("taskDetailId", num(in, "taskDetailId"));
            case "appointCourse":
            case "specialCourse":
                return course("courseId", num(in, "courseId"));
            case "shortVideos":
                return list(data.getAsJsonObject("shortVideos").get(String.valueOf(num(in, "videoId"))));
            case "quizzes":
                return list(data.getAsJsonObject("quizzes").get(str(in, "groupId")));
            case "courseStatus": {
                JsonObject course = course("courseId", num(in, "courseId"));
                return course == null ? null
                        : obj("progress", progress.getOrDefault(user + "|" + num(course, "videoId"), 0.0));
            }
            case "userInfo":
                return data.getAsJsonObject("users").get(user);
            case "shareSwitch":
                return data.get("share");
            case "evaluationState":
                return obj("evaluated", evaluated.contains(user + "|" + num(in, "taskDetailId")));
            case "evaluationSubmit":
                check(num(in, "score") >= 1 && num(in, "score") <= 5, "score must be 1 to 5");
                evaluated.add(user + "|" + num(in, "taskDetailId"));
                return obj("ok", true);
            case "timeLimit":
                return obj("timeLimit", data.get("timeLimit").getAsInt());
            case "studyRecord":
                studyRecords.add(in);
                return obj("ok", true);
            case "gifts": {
                JsonArray gifts = data.getAsJsonArray("gifts").deepCopy();
                for (JsonElement g : gifts) {
                    g.getAsJsonObject().addProperty("giftLotteryZip", host + "/gift/" + num(g.getAsJsonObject(), "id") + ".json");
                }
                return list(gifts);
            }
            case "giftRecord":
                return giftRecord(user, in);
            case "freeCourses": {
                JsonArray free = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("courses")) {
                    JsonObject course = c.getAsJsonObject();
                    if (course.get("free").getAsBoolean() && str(course, "classId").equals(str(in, "classId"))) {
                        free.add(course);
                    }
                }
                return list(free);
            }
            case "progress": {
                double p = in.has("progress") ? in.get("progress").getAsDouble() : -1;
                check(p >= 0 && p <= 1, "progress must be within 0..1");
                progress.put(user + "|" + num(in, "videoId"), p);
                return obj("ok", true);
            }
            default:
                return roomAnswer(name, in, user);
        }
    }

    private JsonElement roomAnswer(String name, JsonObject in, String user) {
        String roomId = str(in, "classNumber");
        JsonObject room = room(roomId);
        if (room == null) {
            return null;
        }
        String key = roomId + "|" + user;
        String session = str(in, "session");
        boolean point = in.has("point") && in.get("point").getAsBoolean();
        int duration = num(room, "duration");
        switch (name) {
            case "roomJoin": {
                // A live room needs a signed-in user; a second device takes the seat of the first.
                if (!point && user.isEmpty()) {
                    return obj("loginExpired", true);
                }
                sessions.put(key, session);
                long live = num(room, "startedBefore") + (System.currentTimeMillis() - startedAt) / 1000;
                return obj("duration", duration, "position", point ? 0 : Math.min(live, duration),
                        "banned", banned(room, user), "messages", room.get("messages"));
            }
            case "roomPoll": {
                JsonArray messages = new JsonArray();
                for (JsonElement m : room.getAsJsonArray("messages")) {
                    JsonObject msg = m.getAsJsonObject();
                    if (msg.get("id").getAsLong() > in.get("after").getAsLong() && !str(msg, "userId").equals(user)) {
                        messages.add(msg);
                    }
                }
                return obj("messages", messages, "banned", banned(room, user),
                        "repeatLogin", !session.equals(sessions.getOrDefault(key, session)),
                        "kickOut", kicked.getOrDefault(key, ""));
            }
            case "roomSend": {
                check(!banned(room, user), "banned");
                String text = str(in, "text");
                if (num(in, "type") == 4) {
                    // A gift goes out with its animation.
                    JsonObject gift = JsonParser.parseString(text).getAsJsonObject();
                    gift.addProperty("giftLotteryZip", host + "/gift/" + num(gift, "id") + ".json");
                    text = gift.toString();
                }
                JsonObject msg = obj("id", nextMessageId++, "type", num(in, "type"), "text", text,
                        "userId", user, "nickName", str(in, "nickName"), "second", num(in, "second"));
                room.getAsJsonArray("messages").add(msg);
                return msg;
            }
            case "roomLeave":
                sessions.remove(key, session);
                return obj("ok", true);
            default:
                return null;
        }
    }

    private JsonObject giftRecord(String user, JsonObject in) {
        JsonElement account = data.getAsJsonObject("users").get(user);
        check(account != null, "no such user");
        JsonObject wallet = account.getAsJsonObject();
        for (JsonElement g : data.getAsJsonArray("gifts")) {
            if (num(g.getAsJsonObject(), "id") == num(in, "giftId")) {
                double cost = g.getAsJsonObject().get("price").getAsDouble() * num(in, "count");
                double balance = wallet.get("balance").getAsDouble();
                if (num(in, "payType") == 1) {
                    check(balance >= cost, "balance too low");
                    wallet.addProperty("balance", balance - cost);
                }
                return obj("balance", wallet.get("balance").getAsDouble());
            }
        }
        throw new IllegalStateException("no such gift");
    }

    private JsonObject room(String id) {
        JsonElement room = data.getAsJsonObject("rooms").get(id);
        return room == null ? null : room.getAsJsonObject();
    }

    private static boolean banned(JsonObject room, String user) {
        JsonArray banned = room.getAsJsonArray("banned");
        return banned != null && banned.contains(GSON.toJsonTree(user));
    }

    private JsonObject course(String field, int value) {
        for (JsonElement c : data.getAsJsonArray("courses")) {
            if (num(c.getAsJsonObject(), field) == value) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject list(JsonElement array) {
        return array == null ? null : obj("list", array);
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }

    private String quizPage(String query) {
        StringBuilder html = new StringBuilder("<html><body>");
        String group = query == null ? "" : query.replaceAll(".*groupId=([^&]*).*", "$1");
        JsonElement quizzes = data.getAsJsonObject("quizzes").get(group);
        for (JsonElement q : quizzes == null ? new JsonArray() : quizzes.getAsJsonArray()) {
            html.append("<p>").append(str(q.getAsJsonObject(), "question")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A one-second gift animation: one solid square. */
    private static final String LOTTIE = "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":200,\"h\":200,"
            + "\"layers\":[{\"ty\":1,\"ind\":1,\"ip\":0,\"op\":30,\"st\":0,\"sw\":200,\"sh\":200,\"sc\":\"#ff7767\","
            + "\"ks\":{\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":0,\"k\":0},\"p\":{\"a\":0,\"k\":[100,100]},"
            + "\"a\":{\"a\":0,\"k\":[100,100]},\"s\":{\"a\":0,\"k\":[100,100]}}}]}";
}
