/*
 * Fills the route table for the newbbs group with one activity route, keyed by the same path that
 * its RouteMeta carries and grouped under newbbs.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvetia.calligraphy.ui.bbs.send.SendStationPostActivity;

import java.util.Map;

public class ARouter$$Group$$newbbs implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/newbbs/SendStationPostActivity", RouteMeta.build(RouteType.ACTIVITY, SendStationPostActivity.class, "/newbbs/SendStationPostActivity", "newbbs", null, -1, Integer.MIN_VALUE));
  }
}
