/*
 * Fills the route table for the dailylogic group with its single activity route. The map key and
 * the RouteMeta path are the same string, and the group argument matches the path's first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvetia.dailystudy.usercenter.launching.OneClickLoginActivity;

import java.util.Map;

public class ARouter$$Group$$dailylogic implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/dailylogic/OneClickLoginActivity", RouteMeta.build(RouteType.ACTIVITY, OneClickLoginActivity.class, "/dailylogic/OneClickLoginActivity", "dailylogic", null, -1, Integer.MIN_VALUE));
  }
}
