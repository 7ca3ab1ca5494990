/*
 * Copies the int intent extras "titleIndex" and "subTitleIndex" into the same-named fields of the
 * MallOrderListActivity passed to inject, after fetching ARouter's SerializationService into a
 * field.
 */
package com.dravilor.android.mine.order.orderList;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MallOrderListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MallOrderListActivity substitute = (MallOrderListActivity)target;
    // Each field's own value is the default, so a missing extra leaves the initial 0 in place.
    substitute.titleIndex = substitute.getIntent().getIntExtra("titleIndex", substitute.titleIndex);
    substitute.subTitleIndex = substitute.getIntent().getIntExtra("subTitleIndex", substitute.subTitleIndex);
  }
}
