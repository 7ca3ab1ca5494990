/*
 * Copies five string extras from the launching intent into the matching public fields of
 * StoryMoreActivity when ARouter injects into it. Each field is overwritten, so a missing extra
 * leaves it null.
 */
package com.dravilor.android.story;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StoryMoreActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires the target to be a StoryMoreActivity; any other object throws
    // ClassCastException here.
    StoryMoreActivity substitute = (StoryMoreActivity)target;
    substitute.storyId = substitute.getIntent().getStringExtra("storyId");
    substitute.openFrom = substitute.getIntent().getStringExtra("openfrom");
    substitute.level1 = substitute.getIntent().getStringExtra("level1");
    substitute.level2 = substitute.getIntent().getStringExtra("lever2");
    substitute.markerId = substitute.getIntent().getStringExtra("markerid");
  }
}
