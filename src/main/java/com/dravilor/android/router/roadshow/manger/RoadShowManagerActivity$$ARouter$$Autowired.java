/*
 * Fills the activity's crowdId and roadShowInfo fields from its launch intent extras. The info is
 * parsed from a string extra through ARouter's SerializationService, while crowdId is read
 * directly as a string extra.
 */
package com.dravilor.android.router.roadshow.manger;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravilor.mobile.model.bean.RoadShowInfoBean;

public class RoadShowManagerActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // The service is looked up on each inject; when none is registered, roadShowInfo is left
        // as it was and only an error is logged.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        RoadShowManagerActivity substitute = (RoadShowManagerActivity)target;
        if (null != serializationService) {
            substitute.roadShowInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("roadShowInfoBean"), new TypeWrapper<RoadShowInfoBean>() {}.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'roadShowInfoBean' in class 'RoadShowManagerActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
        // Set whether or not the serialization service exists; a missing extra leaves crowdId
        // null.
        substitute.crowdId = substitute.getIntent().getStringExtra("crowdId");
    }
}
