/*
 * Shows one bill entry that an earlier screen passes in as a BillDetailBean extra under the key
 * billitem. ButterKnife fills the item views, while the two title views are looked up by id.
 * initViews must run before initListeners, because initListeners sets the back arrow's listener on
 * a view found in initViews. initData copies the bean's fields into the text views and hides the
 * payment number row when that number is blank. The back arrow closes the activity.
 */
package com.dravilor.android.mine.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.model.bean.BillDetailBean;

public class BillItemDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {

    @BindView(R.id.bill_item_number)
    TextView billItemNumber;
    @BindView(R.id.bill_item_number_ll)
    LinearLayout billItemNumberLl;
    @BindView(R.id.bill_item_time)
    TextView billItemTime;
    @BindView(R.id.bill_item_name_ll)
    LinearLayout billItemNameLl;
    @BindView(R.id.bill_item_name)
    TextView billItemName;
    @BindView(R.id.bill_item_amount_ll)
    LinearLayout billItemAmountLl;
    @BindView(R.id.bill_item_amount_tv)
    TextView billItemAmountTV;
    @BindView(R.id.bill_item_amount)
    TextView billItemAmount;
    @BindView(R.id.bill_item_object_ll)
    LinearLayout billItemObjectLl;
    @BindView(R.id.bill_item_object)
    TextView billItemObject;
    @BindView(R.id.bill_item_object_tv)
    TextView billItemObjectTV;
    private ImageView normalTitleLeftIv;
    private TextView normalTitleCenterTv;
    private BillDetailBean billDetail;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_item_detail;
    }

    @Override
    protected void initViews() {
        // Fills every @BindView field through BillItemDetailsActivity_ViewBinding, which fails if
        // the layout lacks any of those ids.
        ButterKnife.bind(this);
        normalTitleLeftIv =  (ImageView) findViewById(R.id.normal_title_left_iv);
        normalTitleCenterTv =  (TextView) findViewById(R.id.normal_title_center_tv);
    }

    @Override
    protected void initListeners() {
        normalTitleLeftIv.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        normalTitleCenterTv.setText("");

        // This is null when the extra is absent, and then no detail view is filled; a different
        // Serializable type under the same key throws ClassCastException here.
        billDetail = (BillDetailBean) getIntent().getSerializableExtra("billitem");
        if (billDetail != null) {

            // Concatenating with an empty string turns any value, numbers included, into text; a
            // null getter result shows as the word null.
            billItemName.setText(billDetail.getTypeName() + "");
            billItemAmount.setText(billDetail.getAmounts() + "");
            billItemTime.setText(billDetail.getCreateTime() + "");
            billItemObject.setText(billDetail.getName() + "");

            if (!ValidationUtil.isBlank(billDetail.getPayNo())) {
                billItemNumber.setText(billDetail.getPayNo());
            } else {
                // Hides the whole row, label included, instead of showing an empty number.
                billItemNumberLl.setVisibility(View.GONE);
            }

            billItemAmountTV.setText(billDetail.getType() == 1 ||
                    billDetail.getType() == 10 ? "" : "");

            billItemObjectTV.setText((billDetail.getType() == 1 ||
                    billDetail.getType() == 9) ? "" : "");

        }

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has this listener, so any other id falls through and nothing
        // happens.
        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
        }
    }
}
