/*
 * Fills the order-detail screen's tradeId and orderType fields from the string extras of the
 * intent that launched it, looking up the ARouter serialization service on each call.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProjectOrderDetailActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ProjectOrderDetailActivity substitute = (ProjectOrderDetailActivity) target;
        substitute.tradeId = substitute.getIntent().getStringExtra("tradeId");
        // The extra key is "type", not "orderType"; a missing extra leaves the field null, because
        // getStringExtra returns null for absent keys.
        substitute.orderType = substitute.getIntent().getStringExtra("type");
    }
}
