/*
 * ARouter injector for LogisticsMngActivity: inject casts the target to that activity and copies
 * the "projectId" string extra of its intent into the projectId field; any other target type fails
 * the cast.
 */
package com.dravilor.android.mine.creatorCenter.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LogisticsMngActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        LogisticsMngActivity substitute = (LogisticsMngActivity)target;

        substitute.projectId = substitute.getIntent().getStringExtra("projectId");
    }
}
