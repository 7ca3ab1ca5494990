/*
 * Copies the boolean intent extras "conflict" and "account_removed" into the matching public
 * fields of the MainActivity passed to inject, using the router's injection hook.
 */
package com.dravilor.android;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the router extras into the autowired fields of MainActivity.
 */
public class MainActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MainActivity substitute = (MainActivity)target;
        // getBooleanExtra falls back to the field's own current value, so when an extra is absent
        // the field keeps what it already holds instead of being reset to false.
        substitute.conflict = substitute.getIntent().getBooleanExtra("conflict", substitute.conflict);
        substitute.accountRemoved = substitute.getIntent().getBooleanExtra("account_removed", substitute.accountRemoved);

    }
}
