/*
 * Fills HelpActivity's url field from the intent's "url" string extra when ARouter injects that
 * activity; it also looks up ARouter's SerializationService first.
 */
package com.dravilor.android.mine.settings;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HelpActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HelpActivity substitute = (HelpActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
