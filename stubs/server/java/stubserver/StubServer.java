// Stand-in for the app's backend: an HTTP server on loopback whose state (users with their
// passwords, nicknames and user numbers, SMS codes it issued, ad slots, verify versions, app config) starts from
// stubs/server/seed.json and changes with the requests. Every answer is worked out from that
// state and the request; files/<name> answers with the picture of that name in stubs/server/files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
  /** The server's state; tests may change it between requests (lock on it). */
  public final JSONObject state;
  private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
  private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
  private final Random random = new Random();
  private final HttpServer http;
  /** The video course page's part of the backend, seeded from data/video-course.json. */
  public final VideoCourseHandler videoCourse;
  /** The painting endpoints, seeded from data/paintings.json. */
  public final PaintingHandlers paintings = new PaintingHandlers(new java.io.File("stubs/server/data/paintings.json"));
  /** The study columns, their posts and users, seeded from data/columns.json. */
  public final ColumnHandler columns;

  private StubServer(JSONObject seed) throws IOException {
    state = seed;
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    http.createContext("/", this::handle);
    videoCourse = new VideoCourseHandler(Files.readString(Paths.get("stubs/server/data/video-course.json")));
    http.createContext("/paintings", paintings);
    for (String path : new String[] {"/bf/", "/gift/", "/tiku-war-ws/"}) {
      http.createContext(path, videoCourse);
    }
    MessageFoodHandler messagesFood =
        new MessageFoodHandler(Files.readString(Paths.get("stubs/server/data/messages-food.json")));
    for (String part : new String[] {"/message/", "/bbs/", "/food/"}) http.createContext(part, messagesFood);
    HomeworkHandler homework =
        new HomeworkHandler(Files.readString(Paths.get("stubs/server/data/homework.json")), messagesFood);
    for (String part : new String[] {"/homework/", "/file/", "/station/"}) http.createContext(part, homework);
    columns = new ColumnHandler(Files.readString(Paths.get("stubs/server/data/columns.json")), messagesFood);
    for (String part : new String[] {"/community/", "/bbs/post/detail"}) http.createContext(part, columns);
    http.start();
  }

  public static StubServer start() throws IOException, JSONException {
    return new StubServer(new JSONObject(Files.readString(Paths.get("stubs/server/seed.json"))));
  }

  public String url() {
    return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
  }

  /** How many requests reached the path (without its leading slash). */
  public int hits(String path) {
    AtomicInteger n = hits.get(path);
    return n == null ? 0 : n.get();
  }

  /** Gives the user a new auth and answers a login with who they are. */
  private JSONObject loggedIn(JSONObject user) throws JSONException {
    user.put("userAuth", "auth-" + Long.toHexString(random.nextLong()));
    JSONObject answer = new JSONObject();
    for (String key : new String[] {"userId", "userAuth", "nickName", "userNo"}) answer.put(key, user.opt(key));
    return reply(200, "", answer);
  }

  /** The last SMS code sent to the phone, as the phone would show it. */
  public String smsCode(String phone) {
    return smsCodes.get(phone);
  }

  public void stop() {
    http.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath().substring(1);
    hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    try {
      if (path.startsWith("files/")) {
        java.io.File file = new java.io.File("stubs/server/" + path);
        if (file.isFile()) send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
        else send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        return;
      }
      String type = ex.getRequestHeaders().getFirst("Content-Type");
      JSONObject in = type != null && type.startsWith("application/x-www-form-urlencoded")
          ? form(body) : new JSONObject(body.isEmpty() ? "{}" : body);
      JSONObject out;
      synchronized (state) {
        out = answer(path, in, ex);
      }
      int status = out == null ? 404 : out.optInt("status", 200);
      if (out == null) out = reply(404, "no such endpoint", null);
      out.remove("status");
      send(ex, status, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    } catch (JSONException e) {
      String out = "{\"code\":400,\"msg\":" + JSONObject.quote(e.getMessage()) + ",\"data\":null}";
      send(ex, 400, "application/json", out.getBytes(StandardCharsets.UTF_8));
    }
  }

  private JSONObject answer(String path, JSONObject in, HttpExchange ex) throws JSONException {
    String action = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
    switch (action) {
      case "extendUserAuth": {
        JSONObject user = user("userId", in.optString("userId"));
        if (user == null || !user.getString("userAuth").equals(in.optString("userAuth"))) {
          return reply(401, "登录已失效", null).put("status", 401);
        }
        return reply(200, "", true);
      }
      case "sendSms": {
        String phone = in.optString("phone");
        boolean domestic = in.optString("nationalCode").isEmpty();
        if (!phone.matches(domestic ? "1\\d{10}" : "\\d{5,15}")) return reply(400, "手机号格式不正确", null);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("[stub server] SMS code for " + phone + ": " + code);
        return reply(200, "", new JSONObject().put("verifyCode", code));
      }
      case "checkSms":
        return codeMatches(in) ? reply(200, "", new JSONObject()) : reply(400, "验证码错误", null);
      case "smsLogin": {
        if (!codeMatches(in)) return reply(400, "验证码错误", null);
        smsCodes.remove(in.getString("phone"));
        JSONObject user = user("phone", in.getString("phone"));
        if (user == null) {
          int id = state.getInt("nextUserId");
          state.put("nextUserId", id + 1);
          String phone = in.getString("phone");
          user = new JSONObject().put("userId", String.valueOf(id)).put("phone", phone)
              .put("nickName", "用户" + phone.substring(phone.length() - 4)).put("userNo", String.valueOf(id));
          state.getJSONArray("users").put(user);
        }
        return loggedIn(user);
      }
      case "changePhone": {
        JSONObject user = user("phone", in.optString("oldPhone"));
        if (user == null) return reply(400, "原手机号未注册", null);
        if (!in.optString("newPhone").matches("1\\d{10}")) return reply(400, "手机号格式不正确", null);
        if (user("phone", in.getString("newPhone")) != null) return reply(400, "该手机号已被使用", null);
        user.put("phone", in.getString("newPhone"));
        return reply(200, "", true);
      }
      case "checkToken": {
        JSONObject user = user("userId", in.optString("userId"));
        return reply(200, "", user != null && user.getString("userAuth").equals(in.optString("userToken")));
      }
      case "userLogOff": {
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
          if (users.getJSONObject(i).getString("userId").equals(in.optString("userId"))) {
            users.remove(i);
            return reply(200, "", true);
          }
        }
        return reply(404, "用户不存在", null);
      }
      case "visitorLogin": {
        int id = state.getInt("nextTempUserId");
        state.put("nextTempUserId", id + 1);
        return reply(200, "", new JSONObject().put("tempUserId", id));
      }
      case "getVerifyVersion": {
        return reply(200, "", state.getJSONObject("verifyVersions").optJSONObject(in.optString("channelCode")));
      }
      case "getAdvertise": {
        JSONArray ads = state.getJSONObject("ads").optJSONArray(in.optString("positionCode"));
        JSONArray list = new JSONArray();
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        for (int i = 0; ads != null && i < ads.length(); i++) {
          JSONObject ad = new JSONObject(ads.getJSONObject(i).toString());
          if (ad.optString("positionPic").startsWith("/")) ad.put("positionPic", host + ad.getString("positionPic"));
          list.put(ad);
        }
        return reply(200, "", list);
      }
      case "setPassword": {
        JSONObject user = user("userId", in.optString("userId"));
        if (user == null || !user.getString("userAuth").equals(in.optString("userAuth"))
            || !user.getString("phone").equals(in.optString("phone"))) {
          return reply(401, "登录失败，请重新登录", null);
        }
        user.put("password", in.getString("password"));
        return reply(200, "", true);
      }
      case "resetPassword": {
        JSONObject user = user("phone", in.optString("phone"));
        if (user == null) return reply(400, "该手机号未注册", null);
        user.put("password", in.getString("password"));
        return reply(200, "", true);
      }
      case "passwordLogin": {
        JSONObject user = user("phone", in.optString("phone"));
        if (user == null || !user.has("password") || !user.getString("password").equals(in.optString("password"))) {
          return reply(400, "手机号或密码错误", null);
        }
        return loggedIn(user);
      }
      case "appConfig":
        return reply(200, "", state.getJSONObject("config"));
      default:
        return null;
    }
  }

  private boolean codeMatches(JSONObject in) {
    String code = smsCodes.get(in.optString("phone"));
    return code != null && code.equals(in.optString("verifyCode"));
  }

  private JSONObject user(String key, String value) throws JSONException {
    JSONArray users = state.getJSONArray("users");
    for (int i = 0; i < users.length(); i++) {
      if (users.getJSONObject(i).optString(key).equals(value)) return users.getJSONObject(i);
    }
    return null;
  }

  private static JSONObject reply(int code, String msg, Object data) throws JSONException {
    return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
  }

  private static JSONObject form(String body) throws JSONException {
    JSONObject o = new JSONObject();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        o.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return o;
  }

  private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, bytes.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(bytes);
    }
  }
}
