/*
 * Drives a doctor sign-up screen. It collects account, contact and workplace fields, plus an
 * optional person photo and card photo, and uploads them through RegisterService. At start, three
 * AsyncTasks fill the department, position and province spinners. City, county and hospital lists
 * are fetched by further tasks that call getHospitals with the parent area id held in the
 * activity's id fields. Each list task refills a shared list on the UI thread and notifies the
 * adapter bound to it in initViews. Picked images arrive through onActivityResult, which routes on
 * request code 200, and a submit click builds a RegisterTask that reads the collected state when
 * it runs.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.AppUtils;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.DialogUtils;
import com.dravonex.android.cdm.model.login.adapter.AreaListAdapter;
import com.dravonex.android.cdm.model.login.adapter.AreaSimpleAdapter;
import com.dravonex.android.cdm.model.login.bean.DepartmentItem;
import com.dravonex.android.cdm.model.login.bean.ProvinceItem;
import com.dravonex.android.cdm.model.login.register.RegisterService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps all form state in mutable fields shared by the click handler, the loader tasks and
 * RegisterTask. Every callback here runs on the UI thread except the tasks' request methods, which
 * read those fields from a background thread.
 */
public class RegisterDoctorActivity extends BaseActivity implements
		View.OnClickListener {

    /**
     * These list objects are handed to the adapters in initViews. Afterwards they are only cleared
     * and refilled, never replaced, and notifyDataSetChanged is called after each refill.
     */
    List<ProvinceItem> departments = new ArrayList<ProvinceItem>();
    List<ProvinceItem> positions = new ArrayList<ProvinceItem>();
    /**
     * Area lists filled by the province and city tasks. After a successful load, index 0 holds a
     * placeholder item built with id -1.
     */
    List<DepartmentItem> provinces = new ArrayList<DepartmentItem>();
    List<DepartmentItem> cities = new ArrayList<DepartmentItem>();
    /**
     * Starts at 1 and is never reassigned in this class. Each RegisterTask takes a copy of it when
     * constructed.
     */
    int greedWithDisclaimer = 1;
    private LinearLayout rootLayout;
    private ImageView addPersonButton;
    private ImageView addCardButton;
    private LinearLayout hidePersonButton;
    private LinearLayout hideCardButton;
    private LinearLayout personImageLayout;
    private LinearLayout cardImageLayout;
    private TextView nickInput;
    private TextView passwordInput;
    private TextView passwordConfirmInput;
    private TextView nameInput;
    private TextView telInput;
    private TextView emailInput;
    private TextView addressInput;
    private TextView companyInput;
    private TextView cardNumberInput;
    public RadioButton girlRadio;
    public RadioButton boyRadio;
    private TextView submitButton;
    private TextView cancelButton;
    private ImageView personImage;
    private ImageView cardImage;
    private TextView cardDeleteButton;
    private TextView personDeleteButton;
    private Spinner departmentSpinner;
    private Spinner positionSpinner;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner countySpinner;
    private Spinner hospitalSpinner;
    private AreaListAdapter departmentAdapter;
    private AreaListAdapter positionAdapter;
    private AreaSimpleAdapter provinceAdapter;
    private AreaSimpleAdapter cityAdapter;
	private AreaSimpleAdapter countyAdapter;
	private AreaSimpleAdapter hospitalAdapter;
	/**
	 * Most recent registration task, kept so that a new submit can cancel the previous one.
	 */
	private RegisterTask registerTask;
    private RegisterService doctorService;
	/**
	 * Loader task references; each of these three is started once from onCreate.
	 */
	private LoadDepartmentTask departmentTask;
	private LoadPositionTask positionTask;
	private LoadProvinceTask provinceTask;
	/**
	 * Trimmed text of the input fields, refreshed on each submit click and then copied into the
	 * new RegisterTask.
	 */
	private String password;
	private String email;
	String departmentName;
	String positionName;
	private String inviteCode;
	/**
	 * Ids read by the area loaders and by RegisterTask.request. Nothing in this class assigns
	 * them, so they stay 0 here. Note that 0 is also the parent id LoadProvinceTask sends for the
	 * top-level list.
	 */
	int hospitalId;
	int provinceId;
	int cityId;
	/**
	 * Files set in onActivityResult and passed to registerWithFiles. They are null until an image
	 * is picked and again after the matching delete succeeds.
	 */
	private File personImageFile;
	private File cardImageFile;
	LoadCityTask cityTask;
	private String nick;
	private String passwordConfirm;
	private String name;
	private String tel;
	private String address;
	private String companyName;
	private String cardNumber;

	CheckBox disclaimerBox;
	private TextView disclaimerText;
	/**
	 * Kept so that onDestroy can dismiss the disclaimer dialog if it is still open.
	 */
	Dialog disclaimerDialog;
	LoadHospitalTask hospitalTask;
	int countyId;
	LoadCountyTask countyTask;
	/**
	 * Sent to registerWithFiles as the gender value; it starts at 0 and is not assigned in this
	 * class.
	 */
	int genderId;

	/**
	 * Starts the three independent list loads before the views exist. This works because each
	 * task's onPostExecute is posted to the UI thread and cannot run until onCreate returns, and
	 * by then initViews has created the spinners and adapters. Where execute() uses the serial
	 * executor, the three requests run one after another.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tinted translucent status bar is applied only on KitKat and later, where
		// FLAG_TRANSLUCENT_STATUS exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintResource(R.color.white);
			tintManager.setStatusBarTintEnabled(true);
		}
		setContentView(R.layout.acticity_register_doctor);
		// Null when the launching intent carries no Invite_code extra. The value is passed
		// straight to registerWithFiles.
		inviteCode = this.getIntent().getStringExtra("Invite_code");
		// The tasks' request methods read context on a background thread, so it has to be set
		// before any task is executed below.
		context = this;
		doctorService = new RegisterService();
		departmentTask=new LoadDepartmentTask();
		departmentTask.execute();
		positionTask=new LoadPositionTask();
		positionTask.execute();
		provinceTask=new LoadProvinceTask();
		provinceTask.execute();
		initViews();
	}

	/**
	 * 设置或清除半透明状态栏
	 */
	private void setTranslucentStatus(boolean on) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Only the translucent-status bit changes: OR sets it, AND with its complement clears it,
		// and all other window flags are kept.
		if (on) {
			params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		window.setAttributes(params);
	}


	/**
	 * 初始化各个控件
	 */
	private void initViews() {

		submitButton = (TextView) findViewById(R.id.submit);
		cancelButton = (TextView) findViewById(R.id.cancel);

		departmentSpinner = (Spinner) findViewById(R.id.spinner_department);
		// Each adapter gets the field list that its matching loader task later clears and refills.
		departmentAdapter =new AreaListAdapter(this,departments);
		departmentSpinner.setAdapter(departmentAdapter);
		departmentSpinner.setOnItemSelectedListener(departmentListener);

		positionSpinner = (Spinner) findViewById(R.id.spinner_position);
		positionAdapter =new AreaListAdapter(this,positions);
		positionSpinner.setAdapter(positionAdapter);
		positionSpinner.setOnItemSelectedListener(positionListener);

		provinceSpinner = (Spinner) findViewById(R.id.spinner_province);
		provinceAdapter =new AreaSimpleAdapter(this,provinces);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setOnItemSelectedListener(provinceListener);

		citySpinner = (Spinner) findViewById(R.id.spinner_city);
		cityAdapter = new AreaSimpleAdapter(this,cities);
		citySpinner.setAdapter(cityAdapter);
		citySpinner.setOnItemSelectedListener(cityListener);

		countySpinner = (Spinner) findViewById(R.id.spinner_county);
		// counties and hospitals are declared further down, but as instance initializers they
		// already exist when the activity is constructed, before onCreate reaches here.
		countyAdapter = new AreaSimpleAdapter(this,counties);
		countySpinner.setAdapter(countyAdapter);
		countySpinner.setOnItemSelectedListener(countyListener);

		hospitalSpinner = (Spinner) findViewById(R.id.spinner_hospital);
		hospitalAdapter = new AreaSimpleAdapter(this,hospitals);
		hospitalSpinner.setAdapter(hospitalAdapter);
		hospitalSpinner.setOnItemSelectedListener(hospitalListener);


		nickInput = (EditText) findViewById(R.id.user_nick);
		passwordInput = (EditText) findViewById(R.id.password);
		passwordConfirmInput = (EditText) findViewById(R.id.password_confirm);
		nameInput = (EditText) findViewById(R.id.user_name);
		telInput = (EditText) findViewById(R.id.user_tel);
		emailInput = (EditText) findViewById(R.id.user_email);
		addressInput = (EditText) findViewById(R.id.user_address);
		companyInput = (EditText) findViewById(R.id.user_company_name);
		cardNumberInput = (EditText) findViewById(R.id.card_number);
		
		// Submit, cancel, the image add and delete buttons, the disclaimer text and the root
		// layout all share the activity's onClick, which dispatches on view id.
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		personImageLayout = (LinearLayout) findViewById(R.id.person_img_lin);
		personImage =(ImageView) findViewById(R.id.person_iv);
		personDeleteButton = (TextView) findViewById(R.id.penson_delete_img);
		addPersonButton = (ImageView) findViewById(R.id.add_person_btn);
		hidePersonButton = (LinearLayout) findViewById(R.id.hide_person_btn);
		personDeleteButton.setOnClickListener(this);
		addPersonButton.setOnClickListener(this);
		
		cardImageLayout = (LinearLayout) findViewById(R.id.card_img_lin);
		cardImage = (ImageView) findViewById(R.id.card_iv);
		cardDeleteButton = (TextView) findViewById(R.id.card_delete_img);
		addCardButton = (ImageView) findViewById(R.id.add_card_btn);
		hideCardButton = (LinearLayout) findViewById(R.id.hide_card_btn);
		cardDeleteButton.setOnClickListener(this);
		addCardButton.setOnClickListener(this);

		//初始化性别各个控件
		genderGroup = (RadioGroup) findViewById(R.id.gendergroup);
		girlRadio = (RadioButton) findViewById(R.id.girl);
		boyRadio = (RadioButton) findViewById(R.id.boy);
		genderGroup.setOnCheckedChangeListener(genderListener);

		rootLayout = (LinearLayout) findViewById(R.id.traceroute_rootview);
		// A tap on the root layout reaches onClick, which hides the soft keyboard.
		rootLayout.setOnClickListener(this);
		
		//免责声明的控件
		disclaimerBox = (CheckBox) findViewById(R.id.disclaimer_box);
		disclaimerBox.setOnCheckedChangeListener(new DisclaimerCheckListener(this));
		disclaimerText = (TextView) findViewById(R.id.disclaimer_txt);
		disclaimerText.setOnClickListener(this);

	}




	/**
	 * 查询县
	 */
	class LoadCountyTask extends AsyncTask<String, Integer, ApiResult> {
		@Override
		protected ApiResult doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}
		/**
		 * When the network type is 0, this returns networkUnavailable without calling the service.
		 * Any exception from the service is turned into serverError, so doInBackground always
		 * hands a result on instead of throwing.
		 */
		protected ApiResult request(String... params) {
			ApiResult result;
			try {
				int networkType = DeviceInfoHelper.getNetworkType(context);
				if (networkType == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					// Counties are requested with cityId as the parent area id. The value is read
					// when the task runs, not when it was created.
					result = doctorService.getHospitals(cityId);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				result = ApiResult.serverError();
			}
			return result;
		}

		/**
		 * Runs on the UI thread. On success the list is rebuilt as one placeholder followed by
		 * every entry of detailList; three counties returned, for example, give four items with
		 * the placeholder at index 0. On failure nothing changes and no message is shown, and any
		 * exception thrown partway through is silently dropped.
		 */
		protected void handleResult(ApiResult result) {
			try {
				if (result.success) {
					counties.clear();
					JSONObject adinfo = new JSONObject();
					// The placeholder is built through the same DepartmentItem JSON constructor as
					// the real rows, with id -1 and a prompt name.
					adinfo.put("id",-1);
					adinfo.put("name", "请选择");
					DepartmentItem hintItem = new DepartmentItem(adinfo);
					counties.add(hintItem);
					JSONArray datas = result.detailList;
					for (int i = 0; i < datas.length(); i++) {
						DepartmentItem area = new DepartmentItem(
								datas.optJSONObject(i));
						counties.add(area);
					}
					countyAdapter.notifyDataSetChanged();
					// Selecting index 0 shows the placeholder instead of whatever index was
					// selected before the refill.
					countySpinner.setSelection(0);
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 查询医院
	 */
	class LoadHospitalTask extends AsyncTask<String, Integer, ApiResult> {
		@Override
		protected ApiResult doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}
		protected ApiResult request(String... params) {
			ApiResult result;
			try {
				int networkType = DeviceInfoHelper.getNetworkType(context);
				if (networkType == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					// Hospitals are requested with countyId, the last step of one getHospitals
					// chain: 0 gives provinces, provinceId gives cities, cityId gives counties and
					// countyId gives hospitals.
					result = doctorService.getHospitals(countyId);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				result = ApiResult.serverError();
			}
			return result;
		}

		/**
		 * Same rebuild as the county task, applied to hospitals and hospitalSpinner.
		 */
		protected void handleResult(ApiResult result) {
			try {
				if (result.success) {
					hospitals.clear();
					JSONObject adinfo = new JSONObject();
					adinfo.put("id",-1);
					adinfo.put("name", "请选择");
					DepartmentItem hintItem = new DepartmentItem(adinfo);
					hospitals.add(hintItem);
					JSONArray datas = result.detailList;
					for (int i = 0; i < datas.length(); i++) {
						DepartmentItem area = new DepartmentItem(
								datas.optJSONObject(i));
						hospitals.add(area);
					}
					hospitalAdapter.notifyDataSetChanged();
					hospitalSpinner.setSelection(0);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 加载省份信息
	 */
	class LoadProvinceTask extends AsyncTask<String, Integer, ApiResult> {
		@Override
		protected ApiResult doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}
		protected ApiResult request(String... params) {
			ApiResult result;
			try {
				int networkType = DeviceInfoHelper.getNetworkType(context);
				if (networkType == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					// Parent id 0 requests the top-level list that fills the province spinner.
					result = doctorService.getHospitals(0);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				result = ApiResult.serverError();
			}
			return result;
		}

		protected void handleResult(ApiResult result) {
			try {
				if (result.success) {
					provinces.clear();
					JSONObject adinfo = new JSONObject();
					adinfo.put("id",-1);
					adinfo.put("name", "请选择");
					DepartmentItem hintItem = new DepartmentItem(adinfo);
					provinces.add(hintItem);
					JSONArray datas = result.detailList;
					for (int i = 0; i < datas.length(); i++) {
						DepartmentItem area = new DepartmentItem(
								datas.optJSONObject(i));
						provinces.add(area);
					}
					provinceAdapter.notifyDataSetChanged();
					provinceSpinner.setSelection(0);
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Loads the cities under provinceId through getHospitals and refills cities with the
	 * placeholder first, following the same success and failure rules as the other area tasks.
	 */
	class LoadCityTask extends AsyncTask<String, Integer, ApiResult> {
		@Override
		protected ApiResult doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}
		protected ApiResult request(String... params) {
			ApiResult result;
			try {
				int networkType = DeviceInfoHelper.getNetworkType(context);
				if (networkType == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					result = doctorService.getHospitals(provinceId);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				result = ApiResult.serverError();
			}
			return result;
		}

		protected void handleResult(ApiResult result) {
			try {
				if (result.success) {
					cities.clear();
					JSONObject adinfo = new JSONObject();
					adinfo.put("id",-1);
					adinfo.put("name", "请选择");
					DepartmentItem hintItem = new DepartmentItem(adinfo);
					cities.add(hintItem);
					JSONArray datas = result.detailList;
					for (int i = 0; i < datas.length(); i++) {
						DepartmentItem area = new DepartmentItem(
								datas.optJSONObject(i));
						cities.add(area);
					}
					cityAdapter.notifyDataSetChanged();
					citySpinner.setSelection(0);
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 加载职称信息
	 */
	class LoadPositionTask extends AsyncTask<String, Integer, ApiResult> {
		@Override
		protected ApiResult doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}
		protected ApiResult request(String... params) {
			ApiResult result;
			try {
				int networkType = DeviceInfoHelper.getNetworkType(context);
				if (networkType == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					// Positions come from their own service call and need no parent id.
					result = doctorService.getPositions();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				result = ApiResult.serverError();
			}
			return result;
		}

		/**
		 * Unlike the area tasks, a failed load shows the server message as a toast when one is
		 * present.
		 */
		protected void handleResult(ApiResult result) {
			try {
				if (result.success) {
					positions.clear();
					JSONArray positionInfo = result.detailList;
					JSONObject adinfo = new JSONObject();
					adinfo.put("id",-1);
					adinfo.put("name", "请选择");
					ProvinceItem hintItem = new ProvinceItem(adinfo);
					positions.add(hintItem);
					for (int i = 0; i < positionInfo.length(); i++) {
						JSONObject json = positionInfo.optJSONObject(i);
						ProvinceItem pos = new ProvinceItem(json);
						positions.add(pos);
					}
					positionAdapter.notifyDataSetChanged();
					positionSpinner.setSelection(0);
				} else {
					if (result.hasMessage()) {
						showToast(result.message);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 加载科室信息
	 */
	class LoadDepartmentTask extends AsyncTask<String, Integer, ApiResult> {
		@Override
		protected ApiResult doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}

		protected ApiResult request(String... params) {
			ApiResult result;
			try {
				int networkType = DeviceInfoHelper.getNetworkType(context);
				if (networkType == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					// Departments also come from their own call; failure handling matches the
					// position task.
					result = doctorService.getDepartments();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				result = ApiResult.serverError();
			}
			return result;
		}

		protected void handleResult(ApiResult result) {
			try {
				if (result.success) {
					departments.clear();
					JSONArray deptInfo = result.detailList;
					JSONObject adinfo = new JSONObject();
					adinfo.put("id",-1);
					adinfo.put("name", "请选择");
					// The hint row is a ProvinceItem because departments is declared as a
					// ProvinceItem list and is given to an AreaListAdapter.
					ProvinceItem hintItem = new ProvinceItem(adinfo);
					departments.add(hintItem);
					for (int i = 0; i < deptInfo.length(); i++) {
						JSONObject json = deptInfo.optJSONObject(i);
						ProvinceItem dept = new ProvinceItem(json);
						departments.add(dept);
					}
					departmentAdapter.notifyDataSetChanged();
					departmentSpinner.setSelection(0);
				} else {
					if (result.hasMessage()) {
						showToast(result.message);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 注册信息
	 */
	class RegisterTask extends AsyncTask<String, Integer, ApiResult> {
		final RegisterDoctorActivity activity = RegisterDoctorActivity.this;

		/**
		 * Copies of the text fields and the disclaimer flag taken at construction. Inside this
		 * task they shadow the activity's fields of the same names, so request sends these copies.
		 */
		private String nick;
		private String password;
		private String passwordConfirm;
		private String name;
		private String tel;
		private String email;
		private String address;
		private String companyName;
		private String cardNumber;
		private int greedWithDisclaimer;

		/**
		 * greedWithDisclaimer is passed through unchanged: 2 once the disclaimer box is checked, else 1.
		 */
		RegisterTask(String nick, String password, String passwordConfirm, String name, String tel, String email, String address, String companyName, String cardNumber,int greedWithDisclaimer) {
			this.nick = nick;
			this.password = password;
			this.passwordConfirm = passwordConfirm;
			this.name = name;
			this.tel = tel;
			this.email = email;
			this.address = address;
			this.companyName = companyName;
			this.cardNumber = cardNumber;
			this.greedWithDisclaimer = greedWithDisclaimer;
		}

		/**
		 * Runs on the UI thread inside execute() and disables submit, so a second tap cannot start
		 * another upload while this one is pending.
		 */
		@Override
		protected void onPreExecute() {
			submitButton.setEnabled(false);
			submitButton.setText("注册中...");
		}

		/**
		 * Runs instead of onPostExecute when onClick cancels this task, restoring the button's
		 * idle label and enabled state.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			submitButton.setEnabled(true);
			submitButton.setText("提交注册");
		}

		@Override
		protected ApiResult doInBackground(String... params) {
			return request(params);
		}
		
		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}

		protected ApiResult request(String... params) {
			ApiResult result;
			try {
				int networkType = DeviceInfoHelper.getNetworkType(
						context);
				if (networkType == 0) {
					result = ApiResult.networkUnavailable();
				} else {
					// Only the constructor copies are fixed. inviteCode, genderId, the area and
					// hospital ids, departmentName, positionName and both image files are read
					// from the activity now, on the background thread, so changes made between
					// submit and this call are included. The two empty strings fill fixed
					// positional parameters of registerWithFiles.
					result = doctorService.registerWithFiles(inviteCode,
							nick,password, passwordConfirm,name,genderId,tel,email,address,cityId,departmentName, positionName, "", "", hospitalId, personImageFile,provinceId,countyId,companyName,cardNumber,cardImageFile,greedWithDisclaimer);
				}
			} catch (Exception ex) {
				result = ApiResult.serverError();
			}
			return result;
		}

		/**
		 * On failure the button is re-enabled with its submit label and the server message, if
		 * any, is shown as a toast. On success the button stays enabled, shows the success label,
		 * and a redirect is scheduled.
		 */
		protected void handleResult(ApiResult result) {
			if(!result.success){
				submitButton.setEnabled(true);
				submitButton.setText("提交注册");
				if (result.hasMessage()) {
					showToast(result.message);
				}
			}else{
			submitButton.setEnabled(true);
			submitButton.setText("注册成功");
			// new Handler() binds to the looper of the calling thread. handleResult runs from
			// onPostExecute on the UI thread, so LoginRedirectThread runs there 1500 ms later.
			new Handler().postDelayed(new LoginRedirectThread(this), 1500);
			}
		}
	}

	/**
	 * The chosen item and requestCode go to PhotoOptionListener. The code must be 200 for
	 * onActivityResult to treat the result as the person photo.
	 */
	protected void showPersonPickDialog(int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] gallery = {"选择本地照片"};
		builder.setNegativeButton("取消", null);
		builder.setItems(gallery, new PhotoOptionListener(this, requestCode));
		builder.show();
	}
	
	/**
	 * The requestCode goes to PhotoOptionListener. Any value other than 200 is handled as the
	 * card photo.
	 */
	protected void showCardPickDialog(int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] gallery = {"选择本地照片"};

		builder.setNegativeButton("取消", null);
		builder.setItems(gallery, new PhotoOptionListener(this, requestCode));
		builder.show();
	}

	/**
	 * Opens the system picker for any image type. The same requestCode comes back to
	 * onActivityResult, where only 200 selects the person-photo branch.
	 */
	final void pickImage(int requestCode) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);  
        intent.setType("image/*");  
        startActivityForResult(intent, requestCode); 
	}
	
	/**
	 * resultCode is not checked, so a cancelled pick delivers null data; the resulting exception
	 * is caught and printed, and the earlier image state stays as it was. Any request code other
	 * than 200, including 100 from the card button, goes to the card branch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 200) {
				try {
					Uri originalUri = data.getData();  
			        String[] proj = {MediaStore.Images.Media.DATA};  
			        // The content Uri is turned into a file path through the MediaStore DATA
			        // column, because that path becomes the upload File. If the query returns no
			        // cursor or no row, the exception reaches the catch and nothing is changed.
			        Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);  
			        cursor.moveToFirst();   
			        String path = cursor.getString(cursor.getColumnIndex(proj[0]));  
			        cursor.close();  
					// The decoded bitmap is used only for the on-screen preview; the File built
					// from the same path is what registration uploads.
					final Bitmap bitmap = AppUtils.decodeSampled(path, 400);
					personImageFile =  new File(path);
					personImage.setImageBitmap(bitmap);
					// Shows the preview container and hides the add-button container;
					// deletePersonImage reverses exactly these two changes.
					personImageLayout.setVisibility(View.VISIBLE);
					hidePersonButton.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}else{
				// Same path lookup and preview steps as the person branch, but storing into
				// cardImageFile and the card views.
				try {
					Uri originalUri = data.getData();
					String[] proj = {MediaStore.Images.Media.DATA};
					Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
					cursor.moveToFirst();
					String path = cursor.getString(cursor.getColumnIndex(proj[0]));
					cursor.close();
					final Bitmap bitmap = AppUtils.decodeSampled(path, 400);
					cardImageFile = new File(path);
					cardImage.setImageBitmap(bitmap);
					cardImageLayout.setVisibility(View.VISIBLE);
					hideCardButton.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Backing lists for the county and hospital spinners, refilled by LoadCountyTask and
	 * LoadHospitalTask.
	 */
	List<DepartmentItem> counties = new ArrayList<DepartmentItem>();
	List<DepartmentItem> hospitals = new ArrayList<DepartmentItem>();
	public RadioGroup genderGroup;

	/**
	 * Dispatches by view id through a series of single-case switches. Because a view has one id,
	 * at most one branch acts per click and the order of the switches does not matter.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.disclaimer_txt:
			disclaimerDialog = DialogUtils.showDisclaimerDialog(
					this, new ConfirmClickListener(this),
					new DismissAndUncheckListener(this));
			break;
		case R.id.submit:
			// Each value is trimmed before it is stored, so input made only of spaces is sent as
			// an empty string.
			nick = nickInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			passwordConfirm = passwordConfirmInput.getText().toString().trim();
			name = nameInput.getText().toString().trim();
			tel = telInput.getText().toString().trim();
			email = emailInput.getText().toString().trim();
			address = addressInput.getText().toString().trim();
			companyName = companyInput.getText().toString().trim();
			cardNumber = cardNumberInput.getText().toString().trim();
			// Any earlier task is cancelled, with interruption allowed, before a new one starts,
			// so the earlier task's onPostExecute will not run.
			if (registerTask != null) {
				registerTask.cancel(true);
			}
			registerTask = new RegisterTask(nick, password, passwordConfirm,name, tel, email,address,companyName,cardNumber,greedWithDisclaimer);
			registerTask.execute();
			break;
		}
		
		switch (v.getId()) {
		case R.id.cancel:
			// Opens LoginActivity; this activity is not finished here.
			startActivity(new Intent(context, LoginActivity.class));
			break;
		}
		
		switch (v.getId()) {
		case R.id.traceroute_rootview:
			// Hides the keyboard using the window token of the tapped root view, which shares its
			// window with the focused input.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		}
		
		switch (v.getId()) {
		case R.id.add_card_btn:
			// Request code 100 is used for the card and 200 for the person photo; onActivityResult
			// tests only for 200.
			showCardPickDialog(100);
			break;
		}

		switch (v.getId()) {
		case R.id.card_delete_img:
			// A delete that throws, for example on a file that can no longer be opened, shows a
			// toast and leaves the preview unchanged.
			try {
				deleteCardImage();
			} catch (Exception e) {
				showToast("删除图片异常");
			}
			break;
		}
		
		switch (v.getId()) {
		case R.id.add_person_btn:
			showPersonPickDialog(200);
			break;
		}
		
		switch (v.getId()) {
		case R.id.penson_delete_img:
			try {
				deletePersonImage();
			} catch (Exception e) {
				showToast("删除图片异常");
			}
			break;
		}
		
		
	}

	/**
	 * Dismissing the disclaimer dialog here keeps its window from leaking if the activity is
	 * destroyed while the dialog is open.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (disclaimerDialog != null) {
			disclaimerDialog.dismiss();
		}
	}

	/**
	 * 删除个人照片
	 * @throws IOException
	 */
	private void deletePersonImage() throws IOException{
		// Opening and closing a stream acts as an existence check. A missing file throws, and a
		// null file throws NullPointerException, before any state is cleared. The file stays on
		// disk; only the reference used for upload is dropped, and the add button is shown again.
		new FileInputStream(personImageFile).close();
		personImageFile = null;
		personImageLayout.setVisibility(View.GONE);
		hidePersonButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 删除名片图片
	 * @throws IOException
	 */
	private void deleteCardImage() throws IOException{
		// Same check-then-clear sequence as deletePersonImage, applied to the card image and its
		// views.
		new FileInputStream(cardImageFile).close();
		cardImageFile = null;
		cardImageLayout.setVisibility(View.GONE);
		hideCardButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 监听科室变化
	 */
	private AdapterView.OnItemSelectedListener departmentListener = new DepartmentSelectedListener(this);
	

	/**
	 * 监听职称
	 */
	private AdapterView.OnItemSelectedListener positionListener = new PositionSelectedListener(this);

    /**
     * The listener objects are created while the activity is constructed, each given a reference
     * to this activity, before onCreate runs; initViews only attaches them.
     */
    private RadioGroup.OnCheckedChangeListener genderListener = new GenderCheckedListener(this);

	/**
	 * 监听省份变化
	 */
	private AdapterView.OnItemSelectedListener provinceListener = new ProvinceSelectedListener(this);
	
	/**
	 * 监听所在地级市变化
	 */
	private AdapterView.OnItemSelectedListener cityListener = new CitySelectedListener(this);
	
	/**
	 * 监听县变化
	 */
	private AdapterView.OnItemSelectedListener countyListener = new CountySelectedListener(this);
	
	/**
	 *监听医院变化 
	 */
	private AdapterView.OnItemSelectedListener hospitalListener = new HospitalSelectedListener(this);

}
