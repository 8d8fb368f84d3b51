/*
 * Lists the doctors returned for one hospital and time slot, lets the user tick some or all of
 * them, and sends one invite request for the ticked ids. onCreate reads the two ids from the
 * intent, builds the views and starts LoadDoctorsTask, which appends rows to the shared doctors
 * list that the adapter renders. The select-all box and the submit button work on that same list:
 * submit copies the ticked ids into selectedDoctors before starting SendInviteTask, whose
 * background step reads that field. On success the screen hands the same time id on to
 * InviteDoctorActivity and closes itself, and onDestroy cancels whichever of the two tasks is
 * still running.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.online.adapter.DoctorAdapter;
import com.dravonex.android.cdm.model.online.api.OnlineApi;
import com.dravonex.android.cdm.model.online.bean.UserItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorListActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private ProgressBar loadingBar;
    private CheckBox checkAll;
    private TextView submitButton;

    /**
     * Handed to DoctorAdapter at construction; the code only adds to it or flips selection flags
     * and then calls notifyDataSetChanged, so the list is never replaced after initViews.
     */
    List<UserItem> doctors;
    DoctorAdapter doctorAdapter;
    private OnlineApi doctorApi;
    private LoadDoctorsTask loadDoctorsTask;

    private int hospitalId;
    private int timeId;
    /**
     * Written on the UI thread by the submit click just before SendInviteTask starts, and read by
     * that task's doInBackground, so it holds the ids of the most recent submit.
     */
    JSONArray selectedDoctors;
    SendInviteTask sendInviteTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        Intent intent = getIntent();
        // A missing extra yields 0; both ids go unchanged to fetchDoctors, and timeId also goes to
        // submitInvites and to the next screen as "timeid".
        timeId = intent.getIntExtra("timeid", 0);
        hospitalId = intent.getIntExtra("hospitalId", 0);
        doctorApi = new OnlineApi();
        initViews();
        
        // Started only after initViews, because onPreExecute and handleResult use loadingBar,
        // doctors and doctorAdapter, which are created there.
        loadDoctorsTask = new LoadDoctorsTask();
        loadDoctorsTask.execute();
    }

    private void initViews() {
        setupHeaderLeft();
        setHeaderTitle("邀请医生");
        loadingBar = (ProgressBar)findViewById(R.id.pb_list_dataload);
        listView = (PullToRefreshListView)findViewById(R.id.lv_datas);
        submitButton = (TextView)findViewById(R.id.submit);
        checkAll = (CheckBox)findViewById(R.id.che_all);
        checkAll.setVisibility(View.VISIBLE);
        
        doctors = new ArrayList<UserItem>();
        doctorAdapter = new DoctorAdapter(this, doctors);
        listView.bindAdapter(doctorAdapter);
        
        checkAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Applies the box's new state to every doctor already loaded; doctors added later
                // start unselected because they are built with false.
                for(UserItem u : doctors) {
                    u.setSelected(isChecked);
                }
                doctorAdapter.notifyDataSetChanged();
            }

        });
        submitButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // Gathers the ids of the ticked doctors in list order; with three doctors and the
                // second and third ticked, the array holds two ids.
                JSONArray ids = new JSONArray();
                for(UserItem item: doctors) {
                    if(item.getSelected()) {
                        ids.put(item.id);
                    }
                }
                // With nothing ticked the user gets a prompt and no request is sent.
                if(ids.length() == 0) {
                    showToast("请选择要邀请的医生");
                    return;
                }
                // The field is set before execute because the background step reads
                // selectedDoctors rather than taking the ids as a parameter.
                selectedDoctors = ids;
                sendInviteTask = new SendInviteTask();
                sendInviteTask.execute();
            }

        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only unfinished tasks are cancelled; a cancelled AsyncTask skips onPostExecute, so
        // handleResult does not touch the views of a destroyed activity.
        if (loadDoctorsTask != null && loadDoctorsTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadDoctorsTask.cancel(true);
            loadDoctorsTask = null;
        }
        if (sendInviteTask != null && sendInviteTask.getStatus() != AsyncTask.Status.FINISHED) {
            sendInviteTask.cancel(true);
            sendInviteTask = null;
        }
    }

    class LoadDoctorsTask extends AsyncTask<Object, Object, ApiResult> {
        @Override
        protected void onPreExecute() {
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                // A network type of 0 is treated as no connection and returns a local result
                // without calling the API; any exception becomes a server-error result, so nothing
                // is thrown out of doInBackground.
                int networkState = DeviceInfoHelper.getNetworkType(context);
                if (networkState == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = doctorApi.fetchDoctors(hospitalId, timeId);
                }
            } catch (Exception e) {
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            handleResult(result);
        }

        protected void handleResult(ApiResult result) {
            // The progress bar is hidden before the branches, so it goes away on success, on an
            // error result and on a parse exception alike.
            loadingBar.setVisibility(View.GONE);
            try {
                if (result.success) {
                    JSONArray jsonArray = result.dataList;
                    // Rows are appended one by one, so if parsing fails partway the rows added so
                    // far stay in the list; the catch block refreshes the adapter to show them and
                    // then shows the server-error message.
                    for (int i = 0; i < jsonArray.length(); i ++) {
                        JSONObject itemObject = jsonArray.getJSONObject(i);
                        doctors.add(new UserItem(itemObject, false));
                    }
                    doctorAdapter.notifyDataSetChanged();
                } else {
                    if (result.hasMessage()) {
                        showToast(result.message);
                    }
                }
            } catch (Exception e) {
                doctorAdapter.notifyDataSetChanged();
                showToast(ApiResult.serverError().message);
            }
        }
        
    }

    class SendInviteTask extends AsyncTask<Object, Object, ApiResult> {
        @Override
        protected void onPreExecute() {
            // The button stays disabled while the request runs, which stops a second tap from
            // starting another invite; it is re-enabled only on the failure branch.
            submitButton.setEnabled(false);
            submitButton.setText("邀请中...");
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                int networkState = DeviceInfoHelper.getNetworkType(context);
                if (networkState == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = doctorApi.submitInvites(timeId, selectedDoctors);
                }
            } catch (Exception e) {
                result = ApiResult.serverError();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            handleResult(result);
        }

        protected void handleResult(ApiResult result) {
            try {
                if (result.success) {
                    // On success the next screen gets the same time id, and finish() removes this
                    // screen so Back does not return to the submitted selection.
                    Intent intent = new Intent(DoctorListActivity.this, InviteDoctorActivity.class);
                    intent.putExtra("timeid", timeId);
                    startActivity(intent);
                    finish();
                } else {
                    // Restores the button's label and enabled state so the user can retry with the
                    // same selection.
                    submitButton.setEnabled(true);
                    submitButton.setText("确定");
                    if (result.hasMessage()) {
                        showToast(result.message);
                    }
                }
            } catch (Exception e) {}
        }
        
    }
    
}
