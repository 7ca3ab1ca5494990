package com.dravilor.android.mine.contract;

import com.alibaba.android.arouter.d.a_2;
import com.alibaba.android.arouter.facade.d.f;
import com.alibaba.android.arouter.facade.e.i;

public class ContractActivity$$ARouter$$Autowired implements i {

    private f serializationService;

    @Override
    public void inject(Object target) {
        serializationService = a_2.a().a(f.class);
        ContractActivity substitute = (ContractActivity) target;
        substitute.baseUrl = substitute.getIntent().getStringExtra("baseURL");
    }
}
