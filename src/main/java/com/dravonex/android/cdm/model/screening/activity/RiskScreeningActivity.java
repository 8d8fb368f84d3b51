/*
 * Entry screen with two tappable layouts, one for the screening tool and one for history. onCreate
 * sets the layout, initViews binds both layouts, and only then does setListeners attach a click
 * listener to each, so that call order must be kept.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;

/**
 * 风险评估工具与查询历史总入口。
 */
public class RiskScreeningActivity extends BaseActivity {

    /**
     * 上下文对象。
     */
    Context context;

    /**
     * 启动筛查工具与查询历史的布局。
     */
    private LinearLayout toolLayout, historyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_screening);

        context = this;
        initViews();
        setListeners();
    }

    private void initViews() {
        setHeaderTitle("风险筛查");
        setupHeaderLeft();
        toolLayout = (LinearLayout) findViewById(R.id.screening_tool_lay);
        historyLayout = (LinearLayout) findViewById(R.id.screening_his_lay);
    }

    /**
     * Each listener receives this activity as its context.
     */
    private void setListeners() {
        toolLayout.setOnClickListener(new ToolLaunchClickListener(this));
        historyLayout.setOnClickListener(new HistoryOpenClickListener(this));
    }
}
