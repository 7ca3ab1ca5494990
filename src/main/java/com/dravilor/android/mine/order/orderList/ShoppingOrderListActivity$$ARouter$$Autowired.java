/*
 * Copies the string intent extras "orderStatus" and "orderType" into the same-named fields of the
 * ShoppingOrderListActivity passed to inject, after fetching ARouter's SerializationService.
 */
package com.dravilor.android.mine.order.orderList;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShoppingOrderListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShoppingOrderListActivity substitute = (ShoppingOrderListActivity)target;
    // getStringExtra gives null for a missing extra, so a missing extra sets its field to null.
    substitute.orderStatus = substitute.getIntent().getStringExtra("orderStatus");
    substitute.orderType = substitute.getIntent().getStringExtra("orderType");
  }
}
