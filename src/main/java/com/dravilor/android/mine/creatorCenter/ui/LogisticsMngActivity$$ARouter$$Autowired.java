package com.dravilor.android.mine.creatorCenter.ui;

import com.alibaba.android.arouter.facade.d.f;
import com.alibaba.android.arouter.facade.e.i;

public class LogisticsMngActivity$$ARouter$$Autowired implements i {
    private f serializationService;

    @Override
    public void inject(Object target) {
        serializationService = com.alibaba.android.arouter.d.a_2.a().a(f.class);

        LogisticsMngActivity substitute = (LogisticsMngActivity)target;

        substitute.projectId = substitute.getIntent().getStringExtra("projectId");
    }
}
