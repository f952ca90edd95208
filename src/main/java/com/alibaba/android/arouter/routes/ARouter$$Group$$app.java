/*
 * Fills ARouter's route table for the app group. loadInto adds one RouteMeta per path, keyed by
 * that same path, naming the target class and the group app, which ARouter$$Root$$app maps to this
 * class. Every entry passes null, -1 and Integer.MIN_VALUE for the remaining arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvetia.dailystudy.HomeActivity;
import com.zenvetia.dailystudy.MainActivity;
import com.zenvetia.dailystudy.usercenter.guide.CheckInStepOneGuideDialog;
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.FoodRecommendActivity;
import com.zenvetia.dailystudy.usercenter.ui.main.mine.SystemMessageActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/HomeActivity", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/app/HomeActivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/MainActivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/FoodRecommendActivity", RouteMeta.build(RouteType.ACTIVITY, FoodRecommendActivity.class, "/app/FoodRecommendActivity", "app", null, -1, Integer.MIN_VALUE));
    // This is the only FRAGMENT route in the group, so navigating to it yields an instance of the
    // class instead of starting an activity.
    atlas.put("/app/CheckInStepOneGuideDialog", RouteMeta.build(RouteType.FRAGMENT, CheckInStepOneGuideDialog.class, "/app/CheckInStepOneGuideDialog", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/SystemMessageActivity", RouteMeta.build(RouteType.ACTIVITY, SystemMessageActivity.class, "/app/SystemMessageActivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
