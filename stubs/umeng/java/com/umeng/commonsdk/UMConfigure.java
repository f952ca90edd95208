// Stand-in for the Umeng analytics SDK set-up. The SDK's AAR on Maven Central holds bytecode the
// JVM's verifier rejects, so it cannot run here. This one logs what it is handed and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
  public static final int DEVICE_TYPE_PHONE = 1;

  /**
   * Only the channel is logged; the app key, device type and push secret are ignored, whereas
   * Umeng's init uses them to set up the SDK.
   */
  public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    Log.i("UMConfigure", "init " + channel);
  }
}
