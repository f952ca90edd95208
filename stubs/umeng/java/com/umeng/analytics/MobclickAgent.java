// Stand-in for the Umeng analytics agent (see UMConfigure beside it): logs each call, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public class MobclickAgent {
  public static void onProfileSignIn(String id) {
    Log.i("MobclickAgent", "signIn " + id);
  }

  /**
   * The context and the event are only written to the log here, whereas Umeng's agent uses the
   * context to record the event for its statistics.
   */
  public static void onEvent(Context context, String eventId, String label) {
    Log.i("MobclickAgent", "event " + eventId + " " + label);
  }

  public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
    Log.i("MobclickAgent", "event " + eventId + " " + params);
  }
}
