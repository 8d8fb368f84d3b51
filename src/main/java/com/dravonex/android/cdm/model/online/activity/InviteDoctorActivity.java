/*
 * Lets the user narrow a location through four chained spinners (province, city, county, hospital)
 * and shows a paged list of existing invites for one time slot, with a way to delete them. Picking
 * an item in one spinner stores its id, resets the ids of every level below it to 1 and starts the
 * task that reloads the next level. Each location task rebuilds its list as a placeholder with id
 * 1 followed by the id/name pairs from the response's JSON object. The invite list is filled by
 * LoadInviteesTask in "load_first" or "load_more" mode, with the page counter shared between runs.
 * A successful delete restarts the list from its first page, and onDestroy cancels whichever tasks
 * are still running.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.ListViewUtils;
import com.dravonex.android.cdm.common.view.PullToRefreshListView;
import com.dravonex.android.cdm.model.online.adapter.CitySpinnerAdapter;
import com.dravonex.android.cdm.model.online.adapter.InviteDoctorAdapter;
import com.dravonex.android.cdm.model.online.api.OnlineApi;
import com.dravonex.android.cdm.model.online.bean.IdNamePair;
import com.dravonex.android.cdm.model.online.bean.InviteInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteDoctorActivity extends BaseActivity {

    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner countySpinner;
    private Spinner hospitalSpinner;
    private LinearLayout inviteButton;
    private LinearLayout inviteListLayout;
    private ProgressBar loadingBar;
    private PullToRefreshListView inviteList;
    private LinearLayout footerView;
    private TextView loadMoreText;
    private LinearLayout loadMoreLayout;

    /**
     * Each list is handed to its CitySpinnerAdapter in initViews and is only cleared and refilled
     * afterwards, never replaced, which is why the load tasks just call notifyDataSetChanged.
     */
    List<IdNamePair> provinces = new ArrayList<IdNamePair>();
    List<IdNamePair> cities = new ArrayList<IdNamePair>();
    List<IdNamePair> counties = new ArrayList<IdNamePair>();
    List<IdNamePair> hospitals = new ArrayList<IdNamePair>();
    private CitySpinnerAdapter provinceAdapter;
    private CitySpinnerAdapter cityAdapter;
    private CitySpinnerAdapter countyAdapter;
    private CitySpinnerAdapter hospitalAdapter;
    /**
     * 1 is also the id of the placeholder entry at position 0, so a level reset to 1 reads the
     * same as "nothing chosen" at that level.
     */
    int provinceId = 1;
    int cityId = 1;
    int countyId = 1;
    int hospitalId = 1;

    private List<InviteInfo> invitees;
    private InviteDoctorAdapter inviteeAdapter;
    private OnItemSelectedListener provinceListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
            // The position indexes provinces directly, which holds because the spinner's adapter
            // was built on this same list.
            IdNamePair pair = provinces.get(position);
            provinceId = pair.getId();
            // A new province makes every lower choice stale, so the city, county and hospital ids
            // drop back to the placeholder id before the city list is fetched.
            cityId = countyId = hospitalId = 1;
            // Choosing the placeholder also reaches this line, so cities are then fetched for
            // province id 1.
            cityTask = new LoadCitiesTask();
            cityTask.execute();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
        
    };
    private OnItemSelectedListener cityListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
            IdNamePair pair = cities.get(position);
            cityId = pair.getId();
            // Only the levels below the city are reset; provinceId keeps its value.
            countyId = hospitalId = 1;
            countyTask = new LoadCountiesTask();
            countyTask.execute();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
        
    };
    private OnItemSelectedListener countyListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
            IdNamePair pair = counties.get(position);
            countyId = pair.getId();
            hospitalId = 1;
            // The hospital fetch reads cityId and countyId from the fields when its background
            // step runs.
            hospitalTask = new LoadHospitalsTask();
            hospitalTask.execute();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
        
    };
    private OnItemSelectedListener hospitalListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
            IdNamePair pair = hospitals.get(position);
            // The last level stores its id and starts nothing.
            hospitalId = pair.getId();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
        
    };
    
    /**
     * These fields hold the most recent task of each kind; a new selection overwrites the field
     * without cancelling the earlier task, so onDestroy can cancel only the latest one.
     */
    LoadCitiesTask cityTask;
    LoadCountiesTask countyTask;
    LoadHospitalsTask hospitalTask;
    LoadInviteesTask listTask;
    DeleteInviteTask deleteTask;

    private OnlineApi doctorApi;
    private LoadProvincesTask provinceTask;


    /**
     * The next page to request: load_first sets it back to 1, and it goes up by one after each
     * page that returns at least one row.
     */
    private int page = 1;
    /**
     * Sent to the API as the page size; the footer check in LoadInviteesTask compares with the
     * literal 10, so the two values match only as long as this stays 10.
     */
    private int pageSize = 10;

    int timeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_doctor);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; it scopes every fetchInviteList call.
        timeId = intent.getIntExtra("timeid", 0);
        doctorApi = new OnlineApi();
        initViews();
        // The province list and the first page of invites are requested together; neither task
        // depends on the other's result.
        provinceTask = new LoadProvincesTask();
        provinceTask.execute();
        
        listTask = new LoadInviteesTask("load_first");
        listTask.execute();
    }

    private void initViews() {
        setupHeaderLeft();
        setHeaderTitle("查看/邀请医生");
        
        provinceSpinner = (Spinner)findViewById(R.id.spinner_province);
        provinceAdapter = new CitySpinnerAdapter(this, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceSpinner.setOnItemSelectedListener(provinceListener);
        
        citySpinner = (Spinner)findViewById(R.id.spinner_city);
        cityAdapter = new CitySpinnerAdapter(this, cities);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(cityListener);

        countySpinner = (Spinner)findViewById(R.id.spinner_county);
        countyAdapter = new CitySpinnerAdapter(this, counties);
        countySpinner.setAdapter(countyAdapter);
        countySpinner.setOnItemSelectedListener(countyListener);

        hospitalSpinner = (Spinner)findViewById(R.id.spinner_hospital);
        hospitalAdapter = new CitySpinnerAdapter(this, hospitals);
        hospitalSpinner.setAdapter(hospitalAdapter);
        hospitalSpinner.setOnItemSelectedListener(hospitalListener);

        inviteButton = (LinearLayout)findViewById(R.id.doctor_btn);
        inviteButton.setOnClickListener(new InviteDoctorNextListener(this));
        
        inviteListLayout = (LinearLayout)findViewById(R.id.invite_list);
        
        inviteList = (PullToRefreshListView)findViewById(R.id.lv_datas);
        
        loadingBar = (ProgressBar)findViewById(R.id.pb_list_dataload);
        
        // The footer is inflated once and reused; LoadInviteesTask adds it after a full page and
        // removes it after a short or empty one, and tapping it requests the next page.
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pulllist_footer, null);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading_more);
        loadMoreText = (TextView) footerView.findViewById(R.id.tv_load_more);
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listTask = new LoadInviteesTask("load_more");
                listTask.execute();
            }
        });
        
        invitees = new ArrayList<InviteInfo>();
        inviteeAdapter = new InviteDoctorAdapter(this, invitees, new DeleteInviteCallback(this));
        inviteList.bindAdapter(inviteeAdapter);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each of the six task fields is cancelled only if it is still pending or running, which
        // keeps their onPostExecute handlers off a destroyed activity.
        if (provinceTask != null && provinceTask.getStatus() != AsyncTask.Status.FINISHED) {
            provinceTask.cancel(true);
            provinceTask = null;
        }
        if (cityTask != null && cityTask.getStatus() != AsyncTask.Status.FINISHED) {
            cityTask.cancel(true);
            cityTask = null;
        }
        if (countyTask != null && countyTask.getStatus() != AsyncTask.Status.FINISHED) {
            countyTask.cancel(true);
            countyTask = null;
        }
        if (hospitalTask != null && hospitalTask.getStatus() != AsyncTask.Status.FINISHED) {
            hospitalTask.cancel(true);
            hospitalTask = null;
        }
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.cancel(true);
            listTask = null;
        }
        if (deleteTask != null && deleteTask.getStatus() != AsyncTask.Status.FINISHED) {
            deleteTask.cancel(true);
            deleteTask = null;
        }
    }
    
    class LoadProvincesTask extends AsyncTask<Object, Object, ApiResult> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                // Same pattern as the other tasks: network type 0 gives a local "network
                // unavailable" result, and any exception becomes a server-error result.
                int networkState = DeviceInfoHelper.getNetworkType(context);
                if (networkState == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = doctorApi.fetchProvinces();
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
                    // Clearing and then adding the placeholder first puts it at position 0, which
                    // setSelection(0) below selects.
                    provinces.clear();
                    IdNamePair pair = new IdNamePair(1, "请选择");
                    provinces.add(pair);
                    
                    JSONObject jObject = result.dataObject;
                    if (jObject != null) {
                        // Each key of the response object is parsed as an integer id and its
                        // string value becomes the name; a key that is not an integer throws, and
                        // the empty catch then skips notifyDataSetChanged and setSelection.
                        Iterator<?> itor = jObject.keys();
                        while (itor.hasNext()) {
                            String key = (String) itor.next();
                            String value = jObject.getString(key);
                            pair = new IdNamePair(Integer.parseInt(key), value);
                            provinces.add(pair);
                        }
                    }
                    provinceAdapter.notifyDataSetChanged();
                    // Resets the spinner to the placeholder, so the province id stored in the
                    // listener matches the newly loaded list.
                    provinceSpinner.setSelection(0);
                } else {
                    if (result.hasMessage()) {
                        showToast(result.message);
                    }
                }
            } catch (Exception e) {}
        }
        
    }

    class LoadCitiesTask extends AsyncTask<Object, Object, ApiResult> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                int networkState = DeviceInfoHelper.getNetworkType(context);
                if (networkState == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    // Reads provinceId when the background step runs, so it uses the value set by
                    // the listener that started this task.
                    result = doctorApi.fetchCities(provinceId);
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
                    cities.clear();
                    IdNamePair pair = new IdNamePair(1, "请选择");
                    cities.add(pair);
                    
                    JSONObject jObject = result.dataObject;
                    if (jObject != null) {
                        Iterator<?> itor = jObject.keys();
                        while (itor.hasNext()) {
                            String key = (String) itor.next();
                            String value = jObject.getString(key);
                            pair = new IdNamePair(Integer.parseInt(key), value);
                            cities.add(pair);
                        }
                    }
                    cityAdapter.notifyDataSetChanged();
                    // Resets the city spinner to the placeholder, matching the cityId of 1 set by
                    // the province listener.
                    citySpinner.setSelection(0);
                } else {
                    if (result.hasMessage()) {
                        showToast(result.message);
                    }
                }
            } catch (Exception e) {}
        }
        
    }

    class LoadCountiesTask extends AsyncTask<Object, Object, ApiResult> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                int networkState = DeviceInfoHelper.getNetworkType(context);
                if (networkState == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    // Counties are looked up by cityId alone.
                    result = doctorApi.fetchCounties(cityId);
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
                    counties.clear();
                    IdNamePair pair = new IdNamePair(1, "请选择");
                    counties.add(pair);
                    
                    JSONObject jObject = result.dataObject;
                    if (jObject != null) {
                        Iterator<?> itor = jObject.keys();
                        while (itor.hasNext()) {
                            String key = (String) itor.next();
                            String value = jObject.getString(key);
                            pair = new IdNamePair(Integer.parseInt(key), value);
                            counties.add(pair);
                        }
                    }
                    countyAdapter.notifyDataSetChanged();
                    countySpinner.setSelection(0);
                } else {
                    if (result.hasMessage()) {
                        showToast(result.message);
                    }
                }
            } catch (Exception e) {}
        }
        
    }

    class LoadHospitalsTask extends AsyncTask<Object, Object, ApiResult> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                int networkState = DeviceInfoHelper.getNetworkType(context);
                if (networkState == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    // Hospitals are looked up by both the city id and the county id.
                    result = doctorApi.fetchHospitals(cityId, countyId);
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
                    hospitals.clear();
                    IdNamePair pair = new IdNamePair(1, "请选择");
                    hospitals.add(pair);
                    
                    JSONObject jObject = result.dataObject;
                    if (jObject != null) {
                        Iterator<?> itor = jObject.keys();
                        while (itor.hasNext()) {
                            String key = (String) itor.next();
                            String value = jObject.getString(key);
                            pair = new IdNamePair(Integer.parseInt(key), value);
                            hospitals.add(pair);
                        }
                    }
                    hospitalAdapter.notifyDataSetChanged();
                    hospitalSpinner.setSelection(0);
                } else {
                    if (result.hasMessage()) {
                        showToast(result.message);
                    }
                }
            } catch (Exception e) {}
        }
        
    }

    class LoadInviteesTask extends AsyncTask<Object, Object, ApiResult> {
        /**
         * Either "load_first" or "load_more"; any other value skips both UI branches, but the
         * fetch and parsing still run.
         */
        private String action;
        
        LoadInviteesTask (String action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
                // onPreExecute runs on the UI thread before doInBackground, so resetting page to 1
                // here is what makes a first load request page 1.
                if ("load_first".equals(action)) {
                    loadingBar.setVisibility(View.VISIBLE);
                    page = 1;
                } else if ("load_more".equals(action)) {
                    loadMoreText.setVisibility(View.GONE);
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                int networkState = DeviceInfoHelper.getNetworkType(context);
                if (networkState == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    // page and pageSize are read at this moment, so the request uses whatever
                    // value the counter holds then.
                    result = doctorApi.fetchInviteList(timeId, page, pageSize);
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
            // The loading indicator for the chosen mode is restored first, so it goes away whether
            // the request succeeded or not.
            if ("load_first".equals(action)) {
                loadingBar.setVisibility(View.GONE);
            } else if ("load_more".equals(action)) {
                loadMoreLayout.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                inviteList.scrollToBottom();
            }
            try {
                // On a first load the earlier rows are dropped, so the new page replaces the list
                // instead of being appended to it.
                if ("load_first".equals(action))
                    invitees = null;
                List<InviteInfo> infos = new ArrayList<InviteInfo>();
                if (result.success) {
                    JSONArray jsonArray = result.dataList;
                    for (int i = 0; i < jsonArray.length(); i ++) {
                        JSONObject itemObject = jsonArray.getJSONObject(i);
                        infos.add(new InviteInfo(itemObject));
                    }
                    // With pageSize 10: a first page of 10 rows adds the footer and moves page to
                    // 2; tapping the footer fetches page 2, and if it returns 4 rows the footer is
                    // removed and page becomes 3.
                    if (infos!=null && infos.size()>0) {
                        if (infos.size() < 10) {
                            inviteList.removeFooterView(footerView);
                        } else if(inviteList.getFooterViewsCount() == 0) {
                            inviteList.addFooterView(footerView);
                        }
                        // A fresh list is created when a first load has dropped the old one, and
                        // later pages are appended to it.
                        if (invitees == null)
                            invitees = new ArrayList<InviteInfo>();
                        invitees.addAll(infos);
                        page ++;
                        inviteListLayout.setVisibility(View.VISIBLE);
                    } else {
                        // An empty first page hides the whole list section; an empty later page
                        // keeps the rows already shown and only removes the footer.
                        if (page == 1) {
                            inviteListLayout.setVisibility(View.GONE);
                        } else {
                            inviteListLayout.setVisibility(View.VISIBLE);
                            inviteList.removeFooterView(footerView);
                        }
                    }
                    // The adapter receives the list through setInvites because invitees may now
                    // point to a different list than the one passed to its constructor.
                    inviteeAdapter.setInvites(invitees);
                    inviteeAdapter.notifyDataSetChanged();
                    ListViewUtils.setListViewHeightBasedOnChildren(inviteList, 0);
                } else {
                    if (result.hasMessage()) {
                        showToast(result.message);
                    }
                }
            } catch (Exception e) {}
        }
        
    }

    class DeleteInviteTask extends AsyncTask<Object, Object, ApiResult> {
        
        /**
         * Id of the invite to delete, fixed when the task is created.
         */
        private int inviteId;
        
        public DeleteInviteTask(int id) {
            this.inviteId = id;
        }

        @Override
        protected ApiResult doInBackground(Object... params) {
            ApiResult result = null;
            try {
                int networkState = DeviceInfoHelper.getNetworkType(context);
                if (networkState == 0) {
                    result = ApiResult.networkUnavailable();
                } else {
                    result = doctorApi.deleteInvite(inviteId);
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
                    if (result.hasMessage()) {
                        showToast(result.message);
                    }
                    // Any list load still in flight is cancelled first, so its result cannot be
                    // applied after the fresh reload; a cancelled AsyncTask does not run
                    // onPostExecute.
                    if (listTask != null) {
                        listTask.cancel(true);
                        listTask = null;
                    }
                    // The list is reloaded from page 1 so that it reflects the deletion instead of
                    // keeping the stale rows.
                    listTask = new LoadInviteesTask("load_first");
                    listTask.execute();
                } else {
                    if (result.hasMessage()) {
                        showToast(result.message);
                    }
                }
            } catch (Exception e) {}
        }
        
    }

}
