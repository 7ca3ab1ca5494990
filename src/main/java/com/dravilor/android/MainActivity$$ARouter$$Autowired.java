package com.dravilor.android;

/**
 * Copies the router extras into the autowired fields of MainActivity.
 */
public class MainActivity$$ARouter$$Autowired implements com.alibaba.android.arouter.facade.e.i {
    private com.alibaba.android.arouter.facade.d.f serializationService;

    @Override
    public void inject(Object target) {
        serializationService = com.alibaba.android.arouter.d.a_2.a().a(com.alibaba.android.arouter.facade.d.f.class);
        MainActivity substitute = (MainActivity)target;
        substitute.conflict = substitute.getIntent().getBooleanExtra("conflict", substitute.conflict);
        substitute.accountRemoved = substitute.getIntent().getBooleanExtra("account_removed", substitute.accountRemoved);

    }
}
