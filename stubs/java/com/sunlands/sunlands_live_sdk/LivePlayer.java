// Stand-in for the closed Sunlands live/VOD SDK player and room. It joins the room on the server
// stand-in (bf/roomJoin), plays for the duration the server gives, advancing the position in real
// time, polls the room for messages and notices, and sends chat, gifts and notices to it.
package com.sunlands.sunlands_live_sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.sunlands.sunlands_live_sdk.ijkplayer.widget.media.IjkVideoView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LivePlayer {
    /** Events: prepared(Boolean), tick(Long position ms), message(ReceiveMsg),
     *  history(List), sendResult(SendResult), banned(Boolean), kickOut(String), repeatLogin,
     *  loginExpired, classOver. */
    public interface Listener {
        void onEvent(String type, Object data);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final String baseUrl;
    private final String userId;
    private final String nickName;
    private final String session = UUID.randomUUID().toString();
    private final Listener listener;
    private String classNumber;
    private volatile long position;
    private volatile int duration;
    private volatile boolean playing;
    private boolean released;
    private long lastId;
    private int ticks;
    private IjkVideoView videoView;
    private ViewGroup cameraParent;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (released) {
                return;
            }
            if (playing) {
                position = Math.min(position + 1000, duration);
                listener.onEvent("tick", position);
                if (position >= duration) {
                    playing = false;
                    listener.onEvent("classOver", null);
                }
            }
            if (++ticks % 3 == 0) {
                poll();
            }
            handler.postDelayed(this, 1000);
        }
    };

    public LivePlayer(String baseUrl, String userId, String nickName, Listener listener) {
        this.baseUrl = baseUrl;
        this.userId = userId;
        this.nickName = nickName;
        this.listener = listener;
    }

    /** Joins the room of classNumber; recorded courses show in pptView, live ones in videoView. */
    public void open(String classNumber, boolean isPoint, ViewGroup pptView, ViewGroup videoView) {
        this.classNumber = classNumber;
        ViewGroup parent = isPoint ? pptView : videoView;
        if (parent != null) {
            this.videoView = new IjkVideoView(parent.getContext());
            parent.addView(this.videoView);
            cameraParent = parent;
        }
        io.execute(() -> {
            JSONObject room = post("roomJoin", body().put_("point", isPoint));
            handler.post(() -> {
                if (released) {
                    return;
                }
                if (room == null) {
                    listener.onEvent("prepared", false);
                    return;
                }
                if (room.optBoolean("loginExpired")) {
                    listener.onEvent("loginExpired", null);
                    return;
                }
                duration = room.optInt("duration") * 1000;
                position = room.optInt("position") * 1000L;
                listener.onEvent("banned", room.optBoolean("banned"));
                listener.onEvent("history", messages(room.optJSONArray("messages")));
                playing = position < duration;
                listener.onEvent("prepared", true);
                handler.postDelayed(tick, 1000);
            });
        });
    }

    private void poll() {
        io.execute(() -> {
            JSONObject answer = post("roomPoll", body().put_("after", lastId));
            handler.post(() -> {
                if (answer == null || released) {
                    return;
                }
                if (answer.optBoolean("repeatLogin")) {
                    listener.onEvent("repeatLogin", null);
                }
                String kicked = answer.optString("kickOut", "");
                if (!kicked.isEmpty()) {
                    listener.onEvent("kickOut", kicked);
                }
                listener.onEvent("banned", answer.optBoolean("banned"));
                for (ReceiveMsg msg : messages(answer.optJSONArray("messages"))) {
                    listener.onEvent("message", msg);
                }
            });
        });
    }

    private List<ReceiveMsg> messages(JSONArray array) {
        List<ReceiveMsg> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            ReceiveMsg msg = new ReceiveMsg(array.optJSONObject(i));
            lastId = Math.max(lastId, msg.msgId);
            list.add(msg);
        }
        return list;
    }

    /** Sends a room message; the room's answer comes back as a sendResult event. */
    public void send(int type, String text) {
        int second = (int) (position / 1000);
        io.execute(() -> {
            JSONObject answer = post("roomSend", body().put_("type", type).put_("text", text).put_("second", second));
            handler.post(() -> {
                if (!released) {
                    listener.onEvent("sendResult", new SendResult(answer != null,
                            answer == null ? null : new ReceiveMsg(answer)));
                }
            });
        });
    }

    public void seekTo(long ms) {
        position = Math.max(0, Math.min(ms, duration));
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = position < duration;
    }

    /** Drops the teacher camera stream. */
    public void stopVideo() {
        if (cameraParent != null && videoView != null) {
            cameraParent.removeView(videoView);
        }
    }

    public void release() {
        released = true;
        playing = false;
        handler.removeCallbacks(tick);
        io.execute(() -> post("roomLeave", body()));
        io.shutdown();
    }

    public IjkVideoView getVideoView() {
        return videoView;
    }

    public long getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    private Json body() {
        return new Json().put_("classNumber", classNumber).put_("userId", userId)
                .put_("nickName", nickName).put_("session", session);
    }

    private JSONObject post(String name, JSONObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "bf/" + name).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static class Json extends JSONObject {
        Json put_(String key, Object value) {
            try {
                put(key, value);
            } catch (Exception ignored) {
            }
            return this;
        }
    }
}
