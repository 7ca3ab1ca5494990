/*
 * Copies five string extras from InputVerifyCodeActivity's intent into its @Autowired fields when
 * ARouter's inject is called. The keys cardno and idcardno are all lowercase, so callers must use
 * those exact keys, and any missing extra leaves its field null.
 */
package com.dravilor.android.mine.wallet;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InputVerifyCodeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);

    // Throws ClassCastException for any other target type.
    InputVerifyCodeActivity substitute = (InputVerifyCodeActivity)target;
    substitute.username = substitute.getIntent().getStringExtra("username");
    substitute.cardNo = substitute.getIntent().getStringExtra("cardno");
    substitute.idCardNo = substitute.getIntent().getStringExtra("idcardno");
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
    substitute.email = substitute.getIntent().getStringExtra("email");
  }
}
