/*
 * Shows a fixed customer-service screen: onCreate sets the layout, then initViews wires the
 * header's left button, sets the title and puts two fixed texts into two text views.
 * setupListeners attaches nothing.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;

public class ContactCusServiceActivity extends BaseActivity {
    private Context activityContext;
    private TextView content1View;
    private TextView content2View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_service);
        activityContext = this;
        // initViews has to come after setContentView, because its findViewById calls search the
        // layout set there and would return null before it.
        initViews();
        setupListeners();
    }

    public void initViews() {
        setupHeaderLeft();
        this.setHeaderTitle("联系客服");
        this.content1View = (TextView) this.findViewById(R.id.content1_tv);
        this.content2View = (TextView) this.findViewById(R.id.content2_tv);
        content1View.setText("整合阿司匹林专项基金，心血管风险筛查项目，世界心脏日主题传播相关视频及资料，提炼并合理分类内容。在平台现有的渠道进行零时差同步广泛覆盖。");
        content2View.setText("每一个行动都有收获，越多参与越多收益。积分实时到账。");
    }

    public void setupListeners() {

    }
}
