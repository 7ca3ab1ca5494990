/*
 * Copies intent extras into RoadShowActivity's fields when ARouter injection runs. "isManager"
 * keeps the field's current value if the extra is absent, and "crowdId" becomes null if it is
 * missing.
 */
package com.dravilor.android.router.roadshow.live;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RoadShowActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        RoadShowActivity substitute = (RoadShowActivity)target;
        substitute.isManager = substitute.getIntent().getBooleanExtra("isManager", substitute.isManager);
        substitute.crowdId = substitute.getIntent().getStringExtra("crowdId");

    }
}
