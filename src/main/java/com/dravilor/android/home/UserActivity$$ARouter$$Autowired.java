/*
 * Copies the routed intent extras into UserActivity's autowired fields: uid and uNick to userId
 * and nickName, and the enableSingleChat and isInitiator flags.
 */
package com.dravilor.android.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserActivity substitute = (UserActivity) target;
    // String fields become null when their extra is absent.
    substitute.userId = substitute.getIntent().getStringExtra("uid");
    substitute.nickName = substitute.getIntent().getStringExtra("uNick");
    // An absent boolean extra keeps the field's current value as its default.
    substitute.singleChatEnabled = substitute.getIntent().getBooleanExtra("enableSingleChat", substitute.singleChatEnabled);
    substitute.initiator = substitute.getIntent().getBooleanExtra("isInitiator", substitute.initiator);
  }
}
