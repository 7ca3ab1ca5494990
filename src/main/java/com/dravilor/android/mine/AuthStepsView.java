/*
 * Vertical compound view that inflates view_auth_steps and shows how far a user has got through
 * four verification segments. setUser counts the checks the user has passed, then setSteps colours
 * the segments and sets the remaining-steps tip. The block starts hidden, is shown for counts 1 to
 * 3, and is hidden again once all checks pass. setFinishedPoint toggles a separate score tip and
 * does not depend on the step count.
 */
package com.dravilor.android.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.R;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.model.bean.UserBean;

public class AuthStepsView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private View contentView;
    private UserBean user;
    private LinearLayout rootLayout;
    private TextView tipsView;
    private TextView scoreTipsView;
    private View step1View;
    private View step2View;
    private View step3View;
    private View step4View;

    public AuthStepsView(Context context) {
        this(context, null);
    }

    public AuthStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout is added as the child, and initViews must run after that because it
        // looks every view up inside contentView.
        this.setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        contentView = View.inflate(context, R.layout.view_auth_steps, null);
        this.addView(contentView);
        this.initViews();
        this.initData();
    }

    private void initViews(){
        rootLayout = (LinearLayout) contentView.findViewById(R.id.auth_steps_root_ll);
        tipsView = (TextView) contentView.findViewById(R.id.auth_steps_tips_tv);
        scoreTipsView = (TextView) contentView.findViewById(R.id.auth_steps_score_tips_tv);
        step1View = contentView.findViewById(R.id.auth_steps_1_v);
        step2View = contentView.findViewById(R.id.auth_steps_2_v);
        step3View = contentView.findViewById(R.id.auth_steps_3_v);
        step4View = contentView.findViewById(R.id.auth_steps_4_v);
        // Hidden until setUser gives a count below 4.
        rootLayout.setVisibility(View.GONE);
    }

    private void initData(){

    }

    public void setUser(UserBean userModel){
        this.user = userModel;
        // setUser stores the field before computing, so computeStep's null check on this.user also
        // covers the argument.
        int steps = this.computeStep(userModel);
        setSteps(steps);
    }

    public void setFinishedPoint(int point){
        // Any positive point shows the fixed tip text; zero or a negative value hides it.
        if(point > 0){
            scoreTipsView.setVisibility(View.VISIBLE);
            scoreTipsView.setText("完成投资人认证");
        }else{
            scoreTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Starts at 1 and adds one for each passed check: identification status 1, a non-empty email
     * with ischeck "1", and isVerifyResult true, giving 1 to 4. For example, identified and
     * verified but without an email gives 1 + 1 + 1 = 3.
     */
    private int computeStep(UserBean user){
        if(this.user == null){
            return 1;
        }

        int step = 1;
        if(user.getIdentificationStatus() == 1){
            step++;
        }
        if(!TextUtils.isEmpty(user.email) && "1".equals(user.ischeck)){
            step++;
        }
        if(user.isVerifyResult()){
            step++;
        }
        return step;
    }

    /**
     * For step n (1 to 3), segment 1 gets the shape_main_left_color drawable, segments 2 to n get
     * main_color and the rest get common_f0f0f0. Step 4 hides the block, and computeStep never
     * returns any other value.
     */
    private void setSteps(int step){
        switch (step){
            case 1://还差3步
                tipsView.setText("还差3步");
                step1View.setBackground(getResources().getDrawable(R.drawable.shape_main_left_color));
                step2View.setBackgroundColor(this.getContext().getResources().getColor(R.color.common_f0f0f0));
                step3View.setBackgroundColor(this.getContext().getResources().getColor(R.color.common_f0f0f0));
                step4View.setBackgroundColor(this.getContext().getResources().getColor(R.color.common_f0f0f0));
                rootLayout.setVisibility(View.VISIBLE);
                break;
            case 2://还差2步
                tipsView.setText("还差2步");
                step1View.setBackground(getResources().getDrawable(R.drawable.shape_main_left_color));
                step2View.setBackgroundColor(this.getContext().getResources().getColor(R.color.main_color));
                step3View.setBackgroundColor(this.getContext().getResources().getColor(R.color.common_f0f0f0));
                step4View.setBackgroundColor(this.getContext().getResources().getColor(R.color.common_f0f0f0));
                rootLayout.setVisibility(View.VISIBLE);
                break;
            case 3://还差1步
                tipsView.setText("还差1步");
                step1View.setBackground(getResources().getDrawable(R.drawable.shape_main_left_color));
                step2View.setBackgroundColor(this.getContext().getResources().getColor(R.color.main_color));
                step3View.setBackgroundColor(this.getContext().getResources().getColor(R.color.main_color));
                step4View.setBackgroundColor(this.getContext().getResources().getColor(R.color.common_f0f0f0));
                rootLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                rootLayout.setVisibility(View.GONE);
                break;
        }

    }

}
