/*
 * Copies the launching intent's extras into the fields of a HomeStoryListActivity when ARouter
 * injects it; the activity triggers this through ARouter.inject before it reads those fields.
 */
package com.dravilor.android.home.Adapter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeStoryListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeStoryListActivity substitute = (HomeStoryListActivity)target;
    substitute.markerName = substitute.getIntent().getStringExtra("markerName");
    substitute.markerId = substitute.getIntent().getStringExtra("markerid");
    // A missing index extra keeps the field's current value; the string fields become null when
    // their extra is absent.
    substitute.index = substitute.getIntent().getIntExtra("index", substitute.index);
    substitute.storyId = substitute.getIntent().getStringExtra("storyId");
    substitute.enter = substitute.getIntent().getStringExtra("enter");

  }
}
