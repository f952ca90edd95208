/*
 * Registers one provider route in the "lapp" group, mapping the path "/lapp/mobinit" to MobService
 * whenever the router loads this group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zenvetia.jxiangapp.MobService;

import java.util.Map;

public class ARouter$$Group$$lapp implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key repeats the path, and the null argument means the route declares no typed
    // parameters.
    atlas.put("/lapp/mobinit", RouteMeta.build(RouteType.PROVIDER, MobService.class, "/lapp/mobinit", "lapp", null, -1, Integer.MIN_VALUE));
  }
}
