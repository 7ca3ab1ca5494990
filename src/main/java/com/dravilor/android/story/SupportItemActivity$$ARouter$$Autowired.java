/*
 * Fills a SupportItemActivity's projectId and supportId from its intent's string extras
 * "project_id" and "supportId". A SerializationService is looked up through ARouter on each
 * inject; the string fields do not go through it.
 */
package com.dravilor.android.story;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SupportItemActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SupportItemActivity substitute = (SupportItemActivity)target;
    substitute.projectId = substitute.getIntent().getStringExtra("project_id");
    substitute.supportId = substitute.getIntent().getStringExtra("supportId");
  }
}
