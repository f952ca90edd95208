// Stand-in for the closed Sunlands live SDK: the room's answer to a message we sent.
package com.sunlands.sunlands_live_sdk;

public class SendResult {
    public final boolean success;
    public final ReceiveMsg msg;

    public SendResult(boolean success, ReceiveMsg msg) {
        this.success = success;
        this.msg = msg;
    }
}
