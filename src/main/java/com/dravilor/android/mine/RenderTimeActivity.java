/*
 * Shows a screen titled "渲染时间" holding a SmartTable filled from the static
 * RenderRecordList.records list, with a title-bar back icon that finishes the activity. The route
 * annotation registers it with ARouter under "/dravilor/RenderTimeActivity".
 */
package com.dravilor.android.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bin.david.form.core.SmartTable;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.widget.RenderRecordList;


@Route(path = "/dravilor/RenderTimeActivity")
public class RenderTimeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView titleCenterTv;
    private ImageView backIv;
    private SmartTable table;

    @Override
    protected void initViews() {
        titleCenterTv = findViewById(R.id.normal_title_center_tv);
        backIv = findViewById(R.id.normal_title_left_iv);
        table = findViewById(R.id.render_time_table);
        titleCenterTv.setText("渲染时间");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The table shows the records as they are when the screen is built; records added later do
        // not appear until it opens again.
        table.setData(RenderRecordList.records);
    }

    @Override
    protected void initListeners() {
        backIv.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.normal_title_left_iv) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_render_time_layout;
    }


}
