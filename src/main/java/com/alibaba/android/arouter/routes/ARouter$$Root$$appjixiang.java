/*
 * Registers group "lapp" with the router and points it at the class that fills in that group's
 * routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$appjixiang implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // This key must equal the group name used in that group's route entries.
    routes.put("lapp", ARouter$$Group$$lapp.class);
  }
}
