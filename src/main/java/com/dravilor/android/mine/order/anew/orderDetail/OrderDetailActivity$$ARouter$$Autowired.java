/*
 * Copies the tradeId, type and oldOrderId extras of the launching Intent into the matching
 * OrderDetailActivity fields when ARouter calls inject with that activity as its target.
 */
package com.dravilor.android.mine.order.anew.orderDetail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderDetailActivity$$ARouter$$Autowired implements ISyringe{private SerializationService serializationService;
    @Override
    public void inject(Object target) {
        serializationService =ARouter.getInstance().navigation(SerializationService.class);
        OrderDetailActivity substitute = (OrderDetailActivity)target;
        // A missing tradeId extra keeps the field's current value instead of resetting it to zero.
        substitute.tradeId = substitute.getIntent().getIntExtra("tradeId", substitute.tradeId);
        substitute.type = substitute.getIntent().getStringExtra("type");
        substitute.oldOrderId = substitute.getIntent().getStringExtra("oldOrderId");
    }
}
