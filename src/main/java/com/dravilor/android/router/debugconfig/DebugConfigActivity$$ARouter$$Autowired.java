/*
 * Copies the launching intent's "title" string extra into DebugConfigActivity's title field when
 * ARouter injects that activity.
 */
package com.dravilor.android.router.debugconfig;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DebugConfigActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any target that is not a DebugConfigActivity makes this cast throw ClassCastException.
    DebugConfigActivity substitute = (DebugConfigActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
