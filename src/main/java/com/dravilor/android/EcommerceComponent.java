package com.dravilor.android;

import android.support.v4.app.Fragment;

import com.billy.android.keys.EcommerceKeys;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dravilor.android.router.goods.Navigator;

/**
 * The shop ("ecommerce"): its pages are the in-app mall, and shop links open in the web page.
 */
public class EcommerceComponent implements IComponent {

    @Override
    public String getName() {
        return EcommerceKeys.ecommerce;
    }

    @Override
    public boolean onCall(CC cc) {
        String action = cc.getActionName();
        if (EcommerceKeys.toYouzanHolderActivity.equals(action)) {
            Navigator.openUrl((String) cc.getParamItem(EcommerceKeys.url));
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } else if (EcommerceKeys.toEcommerceHolderActivity.equals(action)) {
            Navigator.openMainTabOnly(MainActivity.TAB_TAG_FIND);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } else if (EcommerceKeys.getEcommerceFragment.equals(action)) {
            Fragment fragment = CC.obtainBuilder("mall_home_component")
                    .setActionName("get_mall_home_fragment").build().call()
                    .getDataItem("mall_home_fragment");
            CC.sendCCResult(cc.getCallId(), CCResult.success(EcommerceKeys.fragment, fragment));
        } else if (EcommerceKeys.ecommerceFragmentGoToTop.equals(action)
                || EcommerceKeys.init.equals(action) || EcommerceKeys.logout.equals(action)) {
            // The mall keeps no login of its own and scrolls itself.
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } else if (EcommerceKeys.youZanFragmentOnBackPressed.equals(action)) {
            // No shop page keeps a back stack of its own, so the press is never consumed.
            CC.sendCCResult(cc.getCallId(), CCResult.success(EcommerceKeys.backPress, false));
        } else {
            CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
        }
        return false;
    }
}
