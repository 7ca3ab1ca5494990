/*
 * Copies the launch intent's string extras "content" and "type" into the target activity's
 * initialContent and editType fields when the router injects it. The target must be a
 * ProfileEditActivity, or the cast fails.
 */
package com.dravilor.android.mine.profile;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProfileEditActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ProfileEditActivity substitute = (ProfileEditActivity) target;
        substitute.initialContent = substitute.getIntent().getStringExtra("content");
        substitute.editType = substitute.getIntent().getStringExtra("type");
    }
}
