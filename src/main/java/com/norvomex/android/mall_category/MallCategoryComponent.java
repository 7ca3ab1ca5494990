/*
 * Routes calls from the CC component bus to the three mall-category screens. onCall reads the
 * action name and hands the CC to a starter method, which copies string parameters into Intent
 * extras one by one, starts the activity from the call's context and sends a success result for
 * the call id.
 */
package com.norvomex.android.mall_category;

import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

public class MallCategoryComponent implements IComponent {

  @Override
  public String getName() {
    return "mallcategory";
  }

  @Override
  public boolean onCall(CC cc) {
    String actionName = cc.getActionName();
    String callId = cc.getCallId();
    // Each matched action has already sent its success result before onCall returns false; an
    // action name matching no case starts nothing and sends no result.
    switch (actionName) {
      case "gotomallcategory":
        startMallCategory(cc);
        return false;
      case "gotomallcategoryguide":
        startMallCategoryGuide(cc);
        return false;
      case "gotomallcategorygoods":
        startMallCategoryGoods(cc);
    }

    return false;
  }

  private void startMallCategory(CC cc) {
    Context context = cc.getContext();
    Intent intent = new Intent(context, MallCategoryActivity.class);
    // Parameters are cast to String, so a non-string value under one of these keys fails here with
    // ClassCastException.
    intent.putExtra("title", (String) cc.getParamItem("title"));
    intent.putExtra("digest", (String) cc.getParamItem("digest"));
    intent.putExtra("logo", (String) cc.getParamItem("logo"));
    intent.putExtra("id", (String) cc.getParamItem("id"));
    context.startActivity(intent);
    CC.sendCCResult(cc.getCallId(), CCResult.success());
  }


  private void startMallCategoryGoods(CC cc) {
    Context context = cc.getContext();
    Intent intent = new Intent(context, MallCategoryGoodsActivity.class);
    intent.putExtra("title", (String) cc.getParamItem("title"));
    intent.putExtra("id", (String) cc.getParamItem("id"));
    intent.putExtra("categoryid", (String) cc.getParamItem("categoryid"));
    context.startActivity(intent);
    CC.sendCCResult(cc.getCallId(), CCResult.success());
  }

  private void startMallCategoryGuide(CC cc) {
    Context context = cc.getContext();
    Intent intent = new Intent(context, MallCategoryGoodsGuideActivity.class);
    intent.putExtra("title", (String) cc.getParamItem("title"));
    intent.putExtra("id", (String) cc.getParamItem("id"));
    context.startActivity(intent);
    CC.sendCCResult(cc.getCallId(), CCResult.success());
  }
}
