package com.zenvetia.dailystudy.messagesfood;

import android.content.Context;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records the events sent to Umeng. */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    public static final List<String> events = new ArrayList<>();

    @Implementation
    public static void onEventObject(Context context, String id, Map<String, Object> params) {
        events.add(id + " " + params);
    }
}
