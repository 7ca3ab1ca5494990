/*
 * Sets the activity's disclosureItemId field from the "disclosureItemId" string extra of its
 * launching intent whenever inject is called. Before doing so, it fetches the router's
 * SerializationService into a field.
 */
package com.dravilor.android.mine.creatorCenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProjectPublicityItemDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProjectPublicityItemDetailActivity substitute = (ProjectPublicityItemDetailActivity)target;
    substitute.disclosureItemId = substitute.getIntent().getStringExtra("disclosureItemId");
  }
}
