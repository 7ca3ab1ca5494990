/*
 * Fills ProjectUpdateActivity's projectId and crowdId from the string extras of the same names on
 * its launching Intent. inject casts the untyped target to that activity first.
 */
package com.dravilor.android.mine.supporterCenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProjectUpdateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProjectUpdateActivity substitute = (ProjectUpdateActivity)target;
    // getStringExtra returns null for a missing key, so either field can be null after inject.
    substitute.projectId = substitute.getIntent().getStringExtra("projectId");
    substitute.crowdId = substitute.getIntent().getStringExtra("crowdId");
  }
}
