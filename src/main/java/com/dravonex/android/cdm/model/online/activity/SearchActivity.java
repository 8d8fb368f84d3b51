/*
 * Shows a search form with a title field and a name field. Tapping the search button is handled by
 * SearchConfirmClickListener, which receives this activity.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;

public class SearchActivity extends BaseActivity {

    /**
     * Package-private, so other classes in this package, such as the click listener, can read the
     * entered text.
     */
    EditText titleEdit;
    EditText nameEdit;
    private TextView searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }
    
    private void initViews() {
        this.setHeaderTitle("搜索");
        setupHeaderLeft();
        titleEdit = (EditText) findViewById(R.id.search_stitle);
        nameEdit = (EditText) findViewById(R.id.search_sname);
        searchButton = (TextView) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new SearchConfirmClickListener(this));
    }    
}
