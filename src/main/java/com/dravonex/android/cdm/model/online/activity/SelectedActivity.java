/*
 * Shows two choice views, heartView and nerveView, for either meeting sign-up or speaker sign-up.
 * The "select" extra, read once in onCreate, decides the header title and which pair of click
 * listeners the two views get.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;

public class SelectedActivity extends BaseActivity{

	private int selectMode;
	View heartView;
	View nerveView;
	Intent launchIntent;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_pptmiddle);
		// A missing extra defaults to 0. Every value other than 1 takes the speaker sign-up
		// branch.
		this.selectMode = getIntent().getIntExtra("select", 0);
		initViews();
	}
	
	private void initViews() {
		setupHeaderLeft();
		heartView = findViewById(R.id.xinnei);
		nerveView = findViewById(R.id.shennei);
		if(selectMode == 1)//报名参会
		{
			setHeaderTitle("报名参会");
			heartView.setOnClickListener(new ListenerJoinFirstClickListener(this));
			nerveView.setOnClickListener(new ListenerJoinSecondClickListener(this));
		}
		else//讲者报名
		{
			setHeaderTitle("讲者报名");
			heartView.setOnClickListener(new SelectedPptFirstClickListener(this));
			nerveView.setOnClickListener(new SelectedPptSecondClickListener(this));
		}
	}
}
