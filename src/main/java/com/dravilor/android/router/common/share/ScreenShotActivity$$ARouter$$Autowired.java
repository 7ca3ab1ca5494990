/*
 * ARouter's injector for ScreenShotActivity: inject looks up the SerializationService, casts the
 * target and copies the intent's string extra named path into its path field.
 */
package com.dravilor.android.router.common.share;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ScreenShotActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ScreenShotActivity substitute = (ScreenShotActivity)target;
        substitute.path = substitute.getIntent().getStringExtra("path");
    }
}
