// Stand-in for the closed Sunlands live SDK: one room message.
package com.sunlands.sunlands_live_sdk;

import org.json.JSONObject;

/** msgType 1 chat, 2 sticky note, 3 quiz, 4 gift (msgData is the gift JSON), 5 share, 6 clock-in. */
public class ReceiveMsg {
    public final long msgId;
    public final int msgType;
    public final String msgData;
    public final String userId;
    public final String nickName;
    public final int second;

    public ReceiveMsg(JSONObject json) {
        msgId = json.optLong("id");
        msgType = json.optInt("type");
        msgData = json.optString("text", null);
        userId = json.optString("userId");
        nickName = json.optString("nickName");
        second = json.optInt("second");
    }
}
