/*
 * Loads the user's profile in the background and fills an edit form: text boxes plus eight
 * dropdowns (region, area, province, city, county, hospital, department, position) whose options
 * arrive with the profile, each preselected at the saved id. Each Names list backs one spinner
 * adapter and is filled in step with a Data list of id/name maps, so a spinner position can be
 * turned back into an id. Other AsyncTask inner classes reload the city, county, hospital or area
 * options for a parent id by clearing and refilling those shared lists, and SubmitTask sends the
 * edited values. Every task checks for a network and keeps any exception in its background step,
 * then on the UI thread reports no network, then the exception, then a failed response's message,
 * before touching any view. onDestroy cancels any task still running.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.user.bean.UserInfo;
import com.dravonex.android.cdm.model.user.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared state is touched only from onCreate, the listeners and each task's onPostExecute, all on
 * the UI thread; background steps read only their own fields, context and userService.
 */
public class ChangePersonalInfoActivity extends BaseActivity{

	/**
	 * One reference per task kind, so onDestroy can cancel whichever is still running; a new task
	 * of the same kind simply replaces the reference.
	 */
	private LoadUserInfoTask loadUserInfoTask;
	SubmitTask submitTask;
	LoadCityTask loadCityTask;
	LoadHospitalTask loadHospitalTask;
	LoadAreaTask loadAreaTask;
	LoadCountyTask loadCountyTask;
	
    Button submitButton;
    private EditText nameEt;
    private EditText sexEt;
    EditText mobileEt;
    EditText addressEt;
	EditText companyEt;
    EditText emailEt;
	EditText positionEt;
    Spinner regionSpinner;
	Spinner areaSpinner;
    Spinner provinceSpinner;
    Spinner citySpinner;
    Spinner countySpinner;
    Spinner hospitalSpinner;
    Spinner departmentSpinner;
    Spinner positionSpinner;
    private LinearLayout delegateLayout;
    private LinearLayout doctorLayout;
    private LinearLayout hospitalLayout;
    private LinearLayout countyLayout;
    private LinearLayout departmentLayout;
    /**
     * Built from the "detail" object of a successful profile load; stays null until then, and its
     * roleId decides which form sections are visible.
     */
    private UserInfo userInfo;
    /**
     * Assigned fresh on the profile load; the Load*Task classes later clear and refill the city,
     * county, hospital and area lists in place rather than replacing them.
     */
    private List<String> regionNames;
    private List<String> areaNames;
    private List<String> provinceNames;
    private List<String> cityNames;
    private List<String> countyNames;
    private List<String> hospitalNames;
    private List<String> departmentNames;
    private List<String> positionNames;
    /**
     * Each adapter wraps the matching Names list object, so that list and its Data list must stay
     * the same length and order.
     */
    private ArrayAdapter<String> regionAdapter;
    private ArrayAdapter<String> areaAdapter;
    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> countyAdapter;
    private ArrayAdapter<String> hospitalAdapter;
    private ArrayAdapter<String> departmentAdapter;
    private ArrayAdapter<String> positionAdapter;
    /**
     * Each Data list holds maps with "id" and "name". Entries are added in the same order as the
     * matching Names list, so one spinner position indexes both. "id" is a Long. A load clears its
     * Data list along with its Names list.
     */
    List<Map<String, Object>> provinceData=new ArrayList<Map<String,Object>>();
    List<Map<String, Object>> regionData=new ArrayList<Map<String,Object>>();
    List<Map<String, Object>> areaData=new ArrayList<Map<String,Object>>();
    List<Map<String, Object>> positionData=new ArrayList<Map<String,Object>>();
    List<Map<String, Object>> departmentData=new ArrayList<Map<String,Object>>();
    List<Map<String, Object>> hospitalData=new ArrayList<Map<String,Object>>();
    List<Map<String, Object>> cityData=new ArrayList<Map<String,Object>>();
    List<Map<String, Object>> countyData=new ArrayList<Map<String,Object>>();
	
	/**
	 * Position of the saved id within each option list; each stays 0, the first entry, when no
	 * option matches the saved id.
	 */
	private int regionIndex;
	private int areaIndex;
	private int provinceIndex;
	private int cityIndex;
	private int countyIndex;
	private int hospitalIndex;
	private int departmentIndex;
	private int positionIndex;
	/**
	 * Values handed to SubmitTask; validateInput fills mobile and address from the text boxes.
	 */
	String mobile;
	String email;
	String address;
	String companyName;
	String position;
	/**
	 * Selected ids for the submit request; the shown code does not assign these.
	 */
	long provinceId;
	long positionId;
	long cityId;
	long countyId;
	long hospitalId;
	long regionId;
	long areaId;
	long departmentId;

	/**
	 * The activity itself, captured so the inner tasks can build adapters and query the network
	 * type.
	 */
	private Context context;
	private UserService userService;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_user_info);
        
        // context and userService must be set before the load task runs, since its background step
        // uses both.
        context = this;
        userService = new UserService(context);
        // Views are looked up before the submit listener is attached, because setSubmitListener
        // needs submitButton to be non-null.
        initViews();
        setSubmitListener();
        
        if (loadUserInfoTask != null) {
        	loadUserInfoTask.cancel(true);
		}
		// The profile load starts at once; the spinners hold no adapters and have no listeners
		// until it completes.
		loadUserInfoTask = new LoadUserInfoTask();
		loadUserInfoTask.execute();
    }

    /**
     * Every view lookup is by layout id, so each id must exist in change_user_info or the field is
     * null and later use fails.
     */
    protected void initViews(){
    	setHeaderTitle("修改资料");
    	setupHeaderLeft();
    	submitButton=(Button)findViewById(R.id.submit_userinfo_btn);
    	nameEt=(EditText) findViewById(R.id.user_name_et);
        sexEt=(EditText) findViewById(R.id.user_sex_et);
        mobileEt=(EditText) findViewById(R.id.mobile_number_et);
        addressEt=(EditText) findViewById(R.id.user_adress_et);
        companyEt=(EditText) findViewById(R.id.user_company_name_et);
        emailEt=(EditText) findViewById(R.id.user_email_et);
        positionEt=(EditText) findViewById(R.id.user_position_et);
        // The delegate and doctor sections are toggled by role once the profile arrives; the
        // hospital, county and department rows move with the doctor section.
        delegateLayout=(LinearLayout) findViewById(R.id.role_delegate);
        doctorLayout=(LinearLayout) findViewById(R.id.role_doctor);
        hospitalLayout=(LinearLayout) findViewById(R.id.hospital_linearLayout);
        countyLayout=(LinearLayout) findViewById(R.id.county_linearLayout);
        departmentLayout=(LinearLayout) findViewById(R.id.depart_linearLayout);
        regionSpinner=(Spinner) findViewById(R.id.regin_spinner);
        areaSpinner=(Spinner) findViewById(R.id.area_spinner);
        provinceSpinner=(Spinner) findViewById(R.id.province_spinner);
        citySpinner=(Spinner) findViewById(R.id.city_spinner);
        countySpinner=(Spinner) findViewById(R.id.county_spinner);
        hospitalSpinner=(Spinner) findViewById(R.id.hospital_spinner);
        departmentSpinner=(Spinner) findViewById(R.id.department_spinner);
        positionSpinner=(Spinner) findViewById(R.id.position_spinner);
    }
    
    /**
     * Each listener receives this activity, so it can read and write the package-visible fields
     * and task references declared here.
     */
    public void setListeners() {
    	positionSpinner.setOnItemSelectedListener(new PositionSelectedListener(ChangePersonalInfoActivity.this));
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(ChangePersonalInfoActivity.this));
		citySpinner.setOnItemSelectedListener(new CitySelectedListener(ChangePersonalInfoActivity.this));
		countySpinner.setOnItemSelectedListener(new CountySelectedListener(ChangePersonalInfoActivity.this));
		regionSpinner.setOnItemSelectedListener(new RegionSelectedListener(ChangePersonalInfoActivity.this));
		hospitalSpinner.setOnItemSelectedListener(new HospitalSelectedListener(ChangePersonalInfoActivity.this));
		areaSpinner.setOnItemSelectedListener(new AreaSelectedListener(ChangePersonalInfoActivity.this));
	}
    
    /**
     * Fetches the profile once, then builds all eight spinners from the option arrays inside it
     * and only afterwards attaches the selection listeners.
     */
    class LoadUserInfoTask extends AsyncTask<Object, Void, String> {
    	private Exception error;
    	/**
    	 * Left false when the device reports no network, so onResult shows the no-network toast
    	 * instead of parsing.
    	 */
    	private boolean hasNetwork = false;
    	@Override
    	protected String doInBackground(Object... params) {
    		return request(params);
    	}
    	
    	/**
    	 * Network type code 0 counts as no connection: the call returns null without contacting
    	 * the service. Any exception from the service is kept and shown later on the UI thread.
    	 */
    	protected String request(Object... params) {
    		String ret = null;
    		try {
    			if (DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
    				hasNetwork = false;
    				return ret;
    			}
    			hasNetwork = true;
    			ret = userService.updateUserInfo();
    		} catch (Exception e) {
    			error = e;
    		}
    		return ret;
    	}

    	@Override
		protected void onPostExecute(String result) {
            onResult(result);
    	}
    	
        protected void onResult(String result) {
        	// Checks run in a fixed order: no network, then a stored exception, then an empty
        	// body; only a non-empty body reaches JSON parsing.
        	if (hasNetwork == false) {
        		showToast("没有网络连接......");
        		return;
        	}
        	
    		if (error != null) {
    			showToast(error.getMessage());
    			return;
    		}
    		
    		// An empty or null body ends silently, with no toast.
    		if (TextUtils.isEmpty(result)) {
    			return;
    		}

            try {
                // Any parse or field error from here on, such as a missing "success" or "msg", is
                // caught below and only printed, leaving the form as it was.
                JSONObject res = new JSONObject(result);
                boolean success = res.getBoolean("success");
                if (success) {
                	// optJSONObject yields null when "detail" is missing; the reads below then
                	// throw and land in the outer catch.
                	JSONObject detail = res.optJSONObject("detail");
                	userInfo = new UserInfo(detail);
                	// role "2" only shows the delegate fields
                	if (userInfo.roleId.equals("2")) {
						delegateLayout.setVisibility(View.VISIBLE);
						doctorLayout.setVisibility(View.GONE);
						hospitalLayout.setVisibility(View.GONE);
						countyLayout.setVisibility(View.GONE);
						departmentLayout.setVisibility(View.GONE);			
					}else {
						// Every role other than "2", including an empty one, gets the doctor
						// layout with the hospital, county and department rows.
						delegateLayout.setVisibility(View.GONE);
						doctorLayout.setVisibility(View.VISIBLE);
						hospitalLayout.setVisibility(View.VISIBLE);
						countyLayout.setVisibility(View.VISIBLE);
						departmentLayout.setVisibility(View.VISIBLE);
					}
                    // optLong returns 0 for a missing key, so a missing saved id matches an option
                    // only if that option's id is also 0.
                    long savedDepartmentId = detail.optLong("user_department");
                    long savedPositionId = detail.optLong("user_position");
                	long savedRegionId = detail.optLong("user_regin");
                    long savedAreaId = detail.optLong("user_area");
                    long savedProvinceId = detail.optLong("user_province");
                    long savedCityId = detail.optLong("user_city");
                    long savedCountyId = detail.optLong("user_county");
                    // The hospital spinner is matched against the saved company id, not a hospital
                    // key.
                    long savedCompanyId = detail.optLong("user_company");

                    nameEt.setText(userInfo.name);
                    // Any sex value other than "1", including an empty one, shows the second
                    // label.
                    if (userInfo.sex.equals("1")) {
                    	sexEt.setText("男");
					}else {
						sexEt.setText("女");
					}
                    mobileEt.setText(userInfo.tel);
                    emailEt.setText(userInfo.email);
                    addressEt.setText(userInfo.address);
                    positionEt.setText(userInfo.position);
                    companyEt.setText(userInfo.companyName);
                    
                    // These local arrays share names with the fields, which is why the loops below
                    // write to the fields through ChangePersonalInfoActivity.this.
                    JSONArray regionData = detail.optJSONArray("arr_regin");
                    JSONArray areaData = detail.optJSONArray("arr_area");
                    JSONArray provinceData = detail.optJSONArray("arr_province");
                    JSONArray cityData = detail.optJSONArray("arr_city");
                    JSONArray countyData = detail.optJSONArray("arr_county");
                    JSONArray hospitalData = detail.optJSONArray("arr_hospital");
                    JSONArray departmentData = detail.optJSONArray("arr_department");
                    JSONArray positionData = detail.optJSONArray("arr_position");
                    
                    // New Names lists are created, but the Data fields are appended to as they
                    // are, so both sides start equal only on the first load.
                    regionNames = new ArrayList<String>();
                    areaNames = new ArrayList<String>();
                    provinceNames = new ArrayList<String>();
					cityNames = new ArrayList<String>();
					countyNames = new ArrayList<String>();
					hospitalNames = new ArrayList<String>();
					departmentNames = new ArrayList<String>();
					positionNames = new ArrayList<String>();
					
                    // Builds the options and finds the saved index together. With ids [7, 9, 12]
                    // and saved region 9, regionIndex becomes 1; if two entries share the saved id
                    // the later one wins.
                    for(int i=0;i<regionData.length();i++) {
                    	JSONObject keyAndValue = (JSONObject)regionData.get(i); 
                        long key = keyAndValue.optLong("id"); 
                        String value = keyAndValue.optString("name");
                        if (key == savedRegionId) {
                        	regionIndex = i;
						}
                        // The id goes in boxed as a Long and the name as a String, the same shape
                        // the Load*Task classes produce.
                        Map<String, Object> m=new HashMap<String, Object>();
                        m.put("id", key);
                        m.put("name", value);
                        ChangePersonalInfoActivity.this.regionData.add(m);
                        regionNames.add(value);
                    }
                    
                    for(int i=0;i<areaData.length();i++) {
                    	JSONObject keyAndValue = (JSONObject)areaData.get(i); 
                        long key = keyAndValue.optLong("id"); 
                        String value = keyAndValue.optString("name");
                        if (key == savedAreaId) {
                        	areaIndex = i;
						}
                        Map<String, Object> m=new HashMap<String, Object>();
                        m.put("id", key);
                        m.put("name", value);
                        ChangePersonalInfoActivity.this.areaData.add(m);
                        areaNames.add(value);
                    }
                    
                    for(int i=0;i<provinceData.length();i++) {
                    	JSONObject keyAndValue = (JSONObject)provinceData.get(i); 
                        long key = keyAndValue.optLong("id"); 
                        String value = keyAndValue.optString("name");
                        if (key == savedProvinceId) {
                        	provinceIndex = i;
						}
                        Map<String, Object> m=new HashMap<String, Object>();
                        m.put("id", key);
                        m.put("name", value);
                        ChangePersonalInfoActivity.this.provinceData.add(m);
                        provinceNames.add(value);
                    }
                    
                    for(int i=0;i<cityData.length();i++) {
                    	JSONObject keyAndValue = (JSONObject)cityData.get(i); 
                        long key = keyAndValue.optLong("id"); 
                        String value = keyAndValue.optString("name");
                        if (key == savedCityId) {
                        	cityIndex = i;
						}
                        Map<String, Object> m=new HashMap<String, Object>();
                        m.put("id", key);
                        m.put("name", value);
                        ChangePersonalInfoActivity.this.cityData.add(m);
                        cityNames.add(value);
                    }
                    
                    for(int i=0;i<countyData.length();i++) {
                    	JSONObject keyAndValue = (JSONObject)countyData.get(i); 
                        long key = keyAndValue.optLong("id"); 
                        String value = keyAndValue.optString("name");
                        if (key == savedCountyId) {
                        	countyIndex = i;
						}
                        Map<String, Object> m=new HashMap<String, Object>();
                        m.put("id", key);
                        m.put("name", value);
                        ChangePersonalInfoActivity.this.countyData.add(m);
                        countyNames.add(value);
                    }
                    
                    for(int i=0;i<hospitalData.length();i++) {
                    	JSONObject keyAndValue = (JSONObject)hospitalData.get(i); 
                        long key = keyAndValue.optLong("id"); 
                        String value = keyAndValue.optString("name");
                        // savedCompanyId is compared here, so the hospital preselection follows
                        // the user's company id.
                        if (key == savedCompanyId) {
                        	hospitalIndex = i;
						}
                        Map<String, Object> m=new HashMap<String, Object>();
                        m.put("id", key);
                        m.put("name", value);
                        ChangePersonalInfoActivity.this.hospitalData.add(m);
                        hospitalNames.add(value);
                    }
                    
                    for(int i=0;i<departmentData.length();i++) {
                    	JSONObject keyAndValue = (JSONObject)departmentData.get(i); 
                        long key = keyAndValue.optLong("id"); 
                        String value = keyAndValue.optString("name");
                        if (key == savedDepartmentId) {
                        	departmentIndex = i;
						}
                        Map<String, Object> m=new HashMap<String, Object>();
                        m.put("id", key);
                        m.put("name", value);
                        ChangePersonalInfoActivity.this.departmentData.add(m);
                        departmentNames.add(value);
                    }
                    
                    for(int i=0;i<positionData.length();i++) {
                    	JSONObject keyAndValue = (JSONObject)positionData.get(i); 
                        long key = keyAndValue.optLong("id"); 
                        String value = keyAndValue.optString("name");
                        if (key == savedPositionId) {
                        	positionIndex = i;
						}
                        Map<String, Object> m=new HashMap<String, Object>();
                        m.put("id", key);
                        m.put("name", value);
                        ChangePersonalInfoActivity.this.positionData.add(m);
                        positionNames.add(value);
                    }
                    
                    // Each spinner gets a new adapter over its Names list, then is moved to the
                    // index found above.
                    regionAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, regionNames);
            		regionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    regionSpinner.setAdapter(regionAdapter);
                    // setSelection with animate true runs while no listeners are attached yet,
                    // because setListeners is called only at the end.
                    regionSpinner.setSelection(regionIndex,true); 
                    
                    areaAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, areaNames);
            		areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            		areaSpinner.setAdapter(areaAdapter);
            		// notifyDataSetChanged on a freshly set adapter has no list change to report;
            		// the spinner already reflects areaNames.
            		areaAdapter.notifyDataSetChanged();
            		areaSpinner.setSelection(areaIndex,true);
                    
                    provinceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, provinceNames);
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    provinceSpinner.setAdapter(provinceAdapter);
                    provinceSpinner.setSelection(provinceIndex,true);
                    
                    cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, cityNames);
                    cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    citySpinner.setAdapter(cityAdapter);
                    citySpinner.setSelection(cityIndex,true);
                    
                    countyAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, countyNames);
                    countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    countySpinner.setAdapter(countyAdapter);
                    countyAdapter.notifyDataSetChanged();
                    countySpinner.setSelection(countyIndex,true);
                    
                    hospitalAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, hospitalNames);
                    hospitalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    hospitalSpinner.setAdapter(hospitalAdapter);
                    hospitalSpinner.setSelection(hospitalIndex,true);
                    
                    departmentAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, departmentNames);
                    departmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    departmentSpinner.setAdapter(departmentAdapter);
                    departmentAdapter.notifyDataSetChanged();
                    departmentSpinner.setSelection(departmentIndex,true);
                    
                    positionAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, positionNames);
                    positionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    positionSpinner.setAdapter(positionAdapter);
                    positionAdapter.notifyDataSetChanged();
                    positionSpinner.setSelection(positionIndex,true);
                    // Listeners are attached only after every adapter and initial selection is in
                    // place.
                    setListeners();

                } else {
                    // getString throws when "msg" is absent; that is caught below and nothing is
                    // shown.
                    String msg = res.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                    	showToast(msg);
                    }
                }
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }
    }
	
	/**
	 * Any exception from attaching the listener, such as a null submitButton, is printed and
	 * swallowed, leaving the button without a handler.
	 */
	protected void setSubmitListener(){
		try {
			submitButton.setOnClickListener(new SaveInfoClickListener(ChangePersonalInfoActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads and trims the two required inputs into the mobile and address fields, so callers can
	 * use those fields after a true result.
	 */
	final boolean validateInput(){
		boolean ret = false;
		mobile= mobileEt.getText().toString().trim();
		address=addressEt.getText().toString().trim();
		
		// Only the first problem is reported: an empty mobile shows its toast and the address is
		// not checked. A mobile of "  " trims to "" and fails.
		if(TextUtils.isEmpty(mobile)) showToast("手机号不能为空?");
		else if(TextUtils.isEmpty(address)) showToast("地址不能为空?");
		else ret = true;
		
		// True only when both trimmed values are non-empty.
		return ret;
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// cancel(true) may interrupt the background thread, and a cancelled AsyncTask gets
    	// onCancelled instead of onPostExecute, so no result touches this finished activity. Tasks
    	// already FINISHED are left referenced.
    	if (loadUserInfoTask != null && loadUserInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
    		loadUserInfoTask.cancel(true);
    		loadUserInfoTask = null;
    	}
    	if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED) {
    		submitTask.cancel(true);
    		submitTask = null;
    	}
    	if (loadCityTask != null && loadCityTask.getStatus() != AsyncTask.Status.FINISHED) {
    		loadCityTask.cancel(true);
    		loadCityTask = null;
    	}
    	if (loadCountyTask != null && loadCountyTask.getStatus() != AsyncTask.Status.FINISHED) {
    		loadCountyTask.cancel(true);
    		loadCountyTask = null;
    	}
    	if (loadHospitalTask != null && loadHospitalTask.getStatus() != AsyncTask.Status.FINISHED) {
    		loadHospitalTask.cancel(true);
    		loadHospitalTask = null;
    	}
    	if (loadAreaTask != null && loadAreaTask.getStatus() != AsyncTask.Status.FINISHED) {
    		loadAreaTask.cancel(true);
    		loadAreaTask = null;
    	}
    }

    
    /**
     * Sends one profile update with the values captured at construction, so later edits to the
     * form do not change a request already made.
     */
    class SubmitTask extends AsyncTask<Object, Void, String> {
    	private Exception error;
    	private boolean hasNetwork = false;
    	/**
    	 * These shadow the activity's fields of the same names; the request uses only the copies
    	 * passed in.
    	 */
    	String mobile;
    	String email;
    	String address;
    	long positionId;
    	long provinceId;
    	long cityId;
    	long countyId;
    	long hospitalId;
    	String companyName;
    	long regionId;
    	long areaId;
    	long departmentId;
    	String position;
    	
    	/**
    	 * The argument order differs from the field order: position follows positionId.
    	 * changeUserInfoV2 receives them in this same order.
    	 */
    	public SubmitTask(String mobile,String email,String address,long positionId,
    			String position,long provinceId, long cityId, long countyId, long hospitalId,
    			String companyName, long regionId, long areaId, long departmentId) {
    		this.mobile = mobile;
    		this.email = email;
    		this.address = address;
    		this.positionId = positionId;
    		this.provinceId = provinceId;
    		this.cityId = cityId;
    		this.countyId = countyId;
    		this.hospitalId = hospitalId;
    		this.companyName = companyName;
    		this.regionId = regionId;
    		this.areaId = areaId;
    		this.departmentId = departmentId;
    		this.position = position;
    	}
    	
    	@Override
    	protected String doInBackground(Object... params) {
    		return request(params);
    	}
    	
    	/**
    	 * Skips the request entirely when the network type code is 0; any service exception is
    	 * stored for onResult.
    	 */
    	protected String request(Object... params) {
    		String ret = null;
    		try {
    			if (DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
    				hasNetwork = false;
    				return ret;
    			}
    			
    			hasNetwork = true;
    			// The argument order here matches the constructor's, with position right after
    			// positionId.
    			ret = userService.changeUserInfoV2(mobile, email, address, positionId,
    					position, provinceId, cityId, countyId, hospitalId, companyName,
    					regionId, areaId, departmentId);
    		} catch (Exception e) {
    			error = e;
    		}
    		return ret;
    	}

    	@Override
		protected void onPostExecute(String result) {
    		onResult(result);
    	}
    	
        protected void onResult(String result) {
        	// The button is re-enabled first, before any early return, so it comes back on every
        	// outcome: no network, error, empty body or parsed response.
        	submitButton.setEnabled(true);
        	if (hasNetwork == false) {
        		showToast("没有网络连接......");
        		return;
        	}
        	
    		if (error != null) {
    			showToast(error.getMessage());
    			return;
    		}
    		
    		// An empty body returns quietly; the button is already enabled again.
    		if (TextUtils.isEmpty(result)) {
    			return;
    		}
    		
            try {
                JSONObject res = new JSONObject(result);
                boolean success = res.getBoolean("success");
                if (success) {
                	showToast("修改成功！");	
                	// On success the personal center screen is started on top; this activity is
                	// not finished here.
                	Intent intent = new Intent(context,PersenalCenterActivity.class);
                	startActivity(intent);
                } else {
                    String msg = res.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                    	showToast(msg);
                    }
                }
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }
    }
    
    
	
    /**
     * Replaces the city options with those of one province; the county and hospital options are
     * not touched here.
     */
    class LoadCityTask extends AsyncTask<Object, Void, String> {
    	private Exception error;
    	private boolean hasNetwork = false;
    	/**
    	 * Boxed Long, passed straight to getCities.
    	 */
    	Long provinceId;
    	
    	public LoadCityTask(Long provinceId) {
    		this.provinceId = provinceId;
    	}
    	
    	@Override
    	protected String doInBackground(Object... params) {
    		return request(params);
    	}
    	
    	protected String request(Object... params) {
    		String ret = null;
    		try {
    			if (DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
    				hasNetwork = false;
    				return ret;
    			}
    			hasNetwork = true;
    			ret = userService.getCities(provinceId);
    		} catch (Exception e) {
    			error = e;
    		}
    		return ret;
    	}

    	@Override
		protected void onPostExecute(String result) {
            onResult(result);
    	}
    	
        protected void onResult(String result) {
        	if (hasNetwork == false) {
        		showToast("没有网络连接......");
        		return;
        	}
        	
    		if (error != null) {
    			showToast(error.getMessage());
    			return;
    		}
    		
    		if (TextUtils.isEmpty(result)) {
    			return;
    		}

            try {
                JSONObject res = new JSONObject(result);
                boolean success = res.getBoolean("success");
                if (success) {
                	// Both lists are cleared together before refilling, keeping positions aligned
                	// between cityNames and cityData.
                	cityNames.clear();
                	cityData.clear();
                	JSONObject datalist = res.optJSONObject("datalist");
                    // The datalist maps each id, as a JSON key, to a name; option order follows
                    // the order in which names() returns the keys.
                    JSONArray names = datalist.names();
                    for (int i = 0;i < names.length();i++) {
                    	Map<String, Object> m=new HashMap<String, Object>();
                        // getLong converts a key like "42" to 42; a non-numeric key throws, is
                        // caught below, and leaves the lists cleared but partly filled.
                        Long key = names.getLong(i);
                        String value = datalist.getString(names.getString(i));
                        m.put("id", key);
                        m.put("name", value);
                        ChangePersonalInfoActivity.this.cityNames.add(value);
                        ChangePersonalInfoActivity.this.cityData.add(m);
                    }
                    // A new adapter is set over the same refilled cityNames list; cityIndex is not
                    // updated, so the spinner's own position is what counts afterwards.
                    cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, cityNames);
                    cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    citySpinner.setAdapter(cityAdapter);

                } else {
                    String msg = res.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                    	showToast(msg);
                    }
                }
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }
    }
    
    /**
     * Replaces the county options with those of one city id, using the same parse as the city
     * load.
     */
    class LoadCountyTask extends AsyncTask<Object, Void, String> {
    	private Exception error;
    	private boolean hasNetwork = false;
    	Long cityId;
    	
    	public LoadCountyTask(Long cityId) {
    		this.cityId = cityId;
    	}
    	
    	@Override
    	protected String doInBackground(Object... params) {
    		return request(params);
    	}
    	
    	protected String request(Object... params) {
    		String ret = null;
    		try {
    			if (DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
    				hasNetwork = false;
    				return ret;
    			}
    			hasNetwork = true;
    			// The city id is passed unchanged; a null Long is handed on as is.
    			ret = userService.getCounties(cityId);
    		} catch (Exception e) {
    			error = e;
    		}
    		return ret;
    	}

    	@Override
		protected void onPostExecute(String result) {
            onResult(result);
    	}
    	
        protected void onResult(String result) {
        	if (hasNetwork == false) {
        		showToast("没有网络连接......");
        		return;
        	}
        	
    		if (error != null) {
    			showToast(error.getMessage());
    			return;
    		}
    		
    		if (TextUtils.isEmpty(result)) {
    			return;
    		}

            try {
                JSONObject res = new JSONObject(result);
                boolean success = res.getBoolean("success");
                if (success) {
                	// Cleared together so the county names and id maps stay in step for the
                	// refill.
                	countyNames.clear();
                	countyData.clear();
                	JSONObject datalist = res.optJSONObject("datalist");
                    JSONArray names = datalist.names();
                    for (int i = 0;i < names.length();i++) {
                    	Map<String, Object> m=new HashMap<String, Object>();
                        Long key = names.getLong(i);
                        String value = datalist.getString(names.getString(i));
                        m.put("id", key);
                        m.put("name", value);
                        ChangePersonalInfoActivity.this.countyNames.add(value);
                        ChangePersonalInfoActivity.this.countyData.add(m);
                    }
                    // The refreshed adapter is bound without setting a selection, so the spinner
                    // shows whatever position it lands on.
                    countyAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, countyNames);
                    countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    countySpinner.setAdapter(countyAdapter);

                } else {
                    String msg = res.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                    	showToast(msg);
                    }
                }
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }
    }
    
    /**
     * Replaces the hospital options for one city id.
     */
    class LoadHospitalTask extends AsyncTask<Object, Void, String> {
    	/**
    	 * Same state as the other load tasks: an exception kept for the UI thread and a network
    	 * flag.
    	 */
    	private Exception error;
    	private boolean hasNetwork = false;
    	Long cityId;
    	
    	public LoadHospitalTask(Long cityId) {
    		this.cityId = cityId;
    	}
    	
    	@Override
    	protected String doInBackground(Object... params) {
    		return request(params);
    	}
    	
    	protected String request(Object... params) {
    		String ret = null;
    		try {
    			if (DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
    				hasNetwork = false;
    				return ret;
    			}
    			hasNetwork = true;
    			// The second argument is always 0L here.
    			ret = userService.getHospitals(cityId,0L);
    		} catch (Exception e) {
    			error = e;
    		}
    		return ret;
    	}

    	@Override
		protected void onPostExecute(String result) {
            onResult(result);
    	}
    	
        protected void onResult(String result) {
        	if (hasNetwork == false) {
        		showToast("没有网络连接......");
        		return;
        	}
        	
    		if (error != null) {
    			showToast(error.getMessage());
    			return;
    		}
    		
    		if (TextUtils.isEmpty(result)) {
    			return;
    		}

            try {
                JSONObject res = new JSONObject(result);
                boolean success = res.getBoolean("success");
                if (success) {
                	// The lists are cleared as soon as the response reports success, even when the
                	// datalist check below then skips the refill.
                	hospitalNames.clear();
                	hospitalData.clear();
                	JSONObject datalist = res.optJSONObject("datalist");
                	// Unlike the city, county and area loads, a missing datalist is tolerated: the
                	// lists stay empty and no new adapter is set.
                	if (datalist != null) {
						JSONArray names = datalist.names();
						for (int i = 0;i < names.length();i++) {
							Map<String, Object> m=new HashMap<String, Object>();
							Long key = names.getLong(i);
							String value = datalist.getString(names.getString(i));
							m.put("id", key);
							m.put("name", value);
							ChangePersonalInfoActivity.this.hospitalNames.add(value);
							ChangePersonalInfoActivity.this.hospitalData.add(m);
						}
						// The adapter is rebuilt only when at least the datalist object was
						// present, possibly with zero entries.
						hospitalAdapter = new ArrayAdapter<String>(context,
								android.R.layout.simple_spinner_item,
								hospitalNames);
						hospitalAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						hospitalSpinner.setAdapter(hospitalAdapter);
					}
                } else {
                    String msg = res.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                    	showToast(msg);
                    }
                }
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }
    }

    /**
     * Replaces the area options with those of one region id.
     */
    class LoadAreaTask extends AsyncTask<Object, Void, String> {
    	private Exception error;
    	private boolean hasNetwork = false;
    	Long regionId;

    	public LoadAreaTask(Long regionId) {
    		this.regionId = regionId;
    	}
    	
    	@Override
    	protected String doInBackground(Object... params) {
    		return request(params);
    	}
    	
    	protected String request(Object... params) {
    		String ret = null;
    		try {
    			if (DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
    				hasNetwork = false;
    				return ret;
    			}
    			hasNetwork = true;
    			// The region id is passed unchanged to the service.
    			ret = userService.getAreas(regionId);
    		} catch (Exception e) {
    			error = e;
    		}
    		return ret;
    	}

    	@Override
		protected void onPostExecute(String result) {
            onResult(result);
    	}
    	
        protected void onResult(String result) {
        	if (hasNetwork == false) {
        		showToast("没有网络连接......");
        		return;
        	}
        	
    		if (error != null) {
    			showToast(error.getMessage());
    			return;
    		}
    		
    		if (TextUtils.isEmpty(result)) {
    			return;
    		}

            try {
                JSONObject res = new JSONObject(result);
                boolean success = res.getBoolean("success");
                if (success) {
                	// Both area lists are emptied before refilling so a spinner position still
                	// indexes the right id map.
                	areaNames.clear();
                	areaData.clear();
                	JSONObject datalist = res.optJSONObject("datalist");
                    JSONArray names = datalist.names();
                    for (int i = 0;i < names.length();i++) {
                    	Map<String, Object> m=new HashMap<String, Object>();
                        // Keys are read as strings here and converted below, instead of through
                        // getLong.
                        String key = names.getString(i);
                        String value = datalist.getString(key);
                        // Long.valueOf("15") stores 15; a non-numeric key throws
                        // NumberFormatException, caught below, leaving the lists cleared and
                        // partly filled.
                        m.put("id", Long.valueOf(key));
                        m.put("name", value);
                        ChangePersonalInfoActivity.this.areaNames.add(value);
                        ChangePersonalInfoActivity.this.areaData.add(m);
                    }
                    // A new adapter over the refilled areaNames list replaces the old one;
                    // areaIndex is left as it was.
                    areaAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, areaNames);
                    areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    areaSpinner.setAdapter(areaAdapter);
                    
                } else {
                    String msg = res.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                    	showToast(msg);
                    }
                }
            } catch (Exception e) {
            	e.printStackTrace();
			}
        }
    }
}
