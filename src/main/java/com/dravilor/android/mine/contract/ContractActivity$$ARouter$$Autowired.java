/*
 * Fills the contract screen's baseUrl field from the "baseURL" intent extra when ARouter injects
 * into that activity.
 */
package com.dravilor.android.mine.contract;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ContractActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // Looks up the serialization service from ARouter before the target is cast and filled.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ContractActivity substitute = (ContractActivity) target;
        substitute.baseUrl = substitute.getIntent().getStringExtra("baseURL");
    }
}
