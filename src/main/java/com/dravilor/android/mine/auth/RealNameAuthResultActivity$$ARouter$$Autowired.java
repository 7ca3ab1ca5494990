/*
 * Fills RealNameAuthResultActivity's @Autowired fields from its launch intent. userBean is parsed
 * from a string extra through ARouter's SerializationService, and from is read as an int extra.
 */
package com.dravilor.android.mine.auth;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravilor.mobile.model.bean.UserBean;

public class RealNameAuthResultActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        RealNameAuthResultActivity substitute = (RealNameAuthResultActivity)target;
        // Without a SerializationService userBean cannot be parsed, so the field is left unchanged
        // and an error is logged.
        if (null != serializationService) {
            substitute.userBean = serializationService.parseObject(substitute.getIntent().getStringExtra("userBean"), new TypeWrapper<UserBean>(){}.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'userBean' in class 'RealNameAuthResultActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
        
        // The field's current value is passed as the default, so a missing extra keeps the value
        // initData already set.
        substitute.from = substitute.getIntent().getIntExtra("from", substitute.from);
    }
}
