/*
 * Entry screen with two buttons that open PptListActivity for a department. The cardiology button
 * passes 1 and the neurology button passes 2.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;

public class PptMiddleActivity extends BaseActivity implements View.OnClickListener
{
    View neurologyBtn, cardiologyBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_pptmiddle);
        setHeaderTitle("健康教育");
        setupHeaderLeft();

        cardiologyBtn = findViewById(R.id.xinnei);
        neurologyBtn = findViewById(R.id.shennei);

        cardiologyBtn.setOnClickListener(this);
        neurologyBtn.setOnClickListener(this);
        
    }
    
    @Override
    public void onClick(View v)
    {
        // Only the two registered buttons reach this method. An id outside the switch would launch
        // with no extra, so the list falls back to department 1.
        Intent intent = new Intent(this, PptListActivity.class);
        switch (v.getId()) {
        case R.id.xinnei:
            intent.putExtra("department", 1);
            break;
        case R.id.shennei:
            intent.putExtra("department", 2);
            break;
        }
        startActivity(intent);
    }
}
