/*
 * Registers MobService under a provider name string, with the same "/lapp/mobinit" route metadata
 * as the group entry, so lookups by that name reach the same class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.zenvetia.jxiangapp.MobService;

import java.util.Map;

public class ARouter$$Providers$$appjixiang implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key must match the requested name exactly, since a lookup by name is a plain map lookup.
    providers.put("com.zenvetia.dailystudy.router.mipushservice.MobInitService", RouteMeta.build(RouteType.PROVIDER, MobService.class, "/lapp/mobinit", "lapp", null, -1, Integer.MIN_VALUE));
  }
}
