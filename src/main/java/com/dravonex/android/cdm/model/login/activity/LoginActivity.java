/*
 * Login screen that prefills its fields from LoginPrefs. A tap on login validates the fields and
 * starts LoginTask, which checks connectivity, calls UserService.login and parses the JSON reply
 * on the UI thread. A successful reply becomes a UserInfo saved through LoginPrefs, then either
 * opens MainActivity with the role id or shows a disclaimer dialog whose listeners receive this
 * task and the user. AgreeDisclaimerTask reports agreement to the server: on success it opens
 * MainActivity, and on failure it logs out and resets the login button.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dravonex.android.cdm.MainActivity;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.DialogUtils;
import com.dravonex.android.cdm.model.login.bean.LoginPrefs;
import com.dravonex.android.cdm.model.user.bean.UserInfo;
import com.dravonex.android.cdm.model.user.service.UserService;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private UserService userRepository;
	TextView loginButton;
	Dialog dialog;
	private String username;
	private String password;
	EditText passwordEdit;
	private EditText usernameEdit;
	private TextView registerButton;
	private TextView forgetPwdButton;
	/**
	 * Latest login request; it is cancelled and replaced on each valid tap and cancelled in
	 * onDestroy.
	 */
	private LoginTask loginTask;
	AgreeDisclaimerTask agreeTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintResource(R.color.white);
			tintManager.setStatusBarTintEnabled(true);

		}
		setContentView(R.layout.activity_login);
		context = this;
		userRepository = new UserService(context);
		initViews();
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initViews() {
		passwordEdit = (EditText) findViewById(R.id.et_password);
		usernameEdit = (EditText) findViewById(R.id.et_username);
		loginButton = (TextView) findViewById(R.id.tv_login);
		forgetPwdButton = (TextView) findViewById(R.id.tv_forgetpwd);
		registerButton = (TextView) findViewById(R.id.tv_regist);

		// Prefills both fields from stored preferences, so a returning user can log in with one
		// tap.
		usernameEdit.setText(LoginPrefs.getNick());
		passwordEdit.setText(LoginPrefs.getPassword());
		loginButton.setOnClickListener(this);
		forgetPwdButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		usernameEdit.addTextChangedListener(new LoginTextWatcher(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_login:
			// Both values are trimmed, so input of only spaces counts as empty. The username is
			// checked first, so when both fields are empty only the username prompt appears.
			password = passwordEdit.getText().toString().trim();
			username = usernameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(username)) {
				showToast("请填写用户名！");
				break;
			} else if (TextUtils.isEmpty(password)) {
				showToast("请填写密码！");
				break;
			} else {
				// A cancelled AsyncTask skips onPostExecute, so only the newest login can save a
				// user or navigate.
				if (loginTask != null) {
					loginTask.cancel(true);
				}
				loginTask = new LoginTask(username, password);
				loginTask.execute();
			}
		}

		switch (view.getId()) {
		case R.id.tv_regist:
			startActivity(new Intent(context, CheckCodeActivity.class));
			break;
		}

		switch (view.getId()) {
		case R.id.tv_forgetpwd:
			// ACTION_VIEW hands this URI to whatever app handles it, typically a browser.
			Uri uri = Uri.parse("http://portal.example/forget");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		}

	}

	/**
	 * connected and error are written in doInBackground and read in onLoginResult; AsyncTask makes
	 * those writes visible to onPostExecute.
	 */
	class LoginTask extends AsyncTask<Object, Integer, String> {
		final LoginActivity activity = LoginActivity.this;
		private boolean connected = false;
		private Exception error;
		private String username;
		private String password;

		LoginTask(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		protected String doInBackground(Object... params) {
			String loginResult = null;
			try {
				int networkTypeCode = DeviceInfoHelper
						.getNetworkTypeCode(context);
				// A code of 0 counts as offline: connected stays false, no request is made and the
				// result stays null.
				if (networkTypeCode == 0) {
					connected = false;
				} else {
					connected = true;
					loginResult = userRepository.login(username, password);
				}
				return loginResult;
			} catch (Exception e) {
				// The exception is kept rather than thrown so onLoginResult can show its message;
				// loginResult stays null.
				error = e;
			}
			return loginResult;

		}

		@Override
		protected void onPostExecute(String result) {
			onLoginResult(result);
		}

		protected void onLoginResult(String loginResult) {
			// Checks run in order: offline first, then a caught exception, then the reply. An
			// empty or null reply shows nothing.
			if (!connected) {// 没有网络连接
				showToast("没有网络连接......");
			} else if (error != null) {
				showToast(error.getMessage());
			} else {
				if (!TextUtils.isEmpty(loginResult)) {
					try {
						JSONObject jo = new JSONObject(loginResult);
						// getBoolean throws if "success" is missing; the catch below then shows
						// the generic server-error text.
						boolean success = jo.getBoolean("success");
						if (success) {
							loginButton.setEnabled(true);
							loginButton.setText("登录中...");

							JSONObject detail = jo.getJSONObject("detail");
							UserInfo user = new UserInfo(detail);
							// These fields come from the typed input rather than from detail.
							// reservedNumber gets the login time in milliseconds.
							user.reservedText = password;
							user.nick = username;
							user.reservedNumber = System.currentTimeMillis();
							LoginPrefs.saveUser(user);
							// Only the value 2 goes straight to MainActivity; any other value
							// shows the disclaimer dialog first.
							if (user.greedWithDisclaimer == 2) {
								Intent intent = new Intent(context,
										MainActivity.class);
								intent.putExtra("role_id", user.roleId);
								startActivity(intent);
								finish();
							} else {
								// The dialog is kept in a field so that onDestroy can dismiss it
								// if the activity closes while it is showing.
								dialog = DialogUtils.showDisclaimerDialog(
										LoginActivity.this,
										new AgreeDisclaimerClickListener(this, user),
										new CancelClickListener(this));
							}
						} else {
							// When success is false, the server's msg is shown and no user is
							// saved.
							showToast(jo.getString("msg"));
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A JSON parse failure prints its stack trace and shows the generic
						// server-error message.
						showToast(ApiResult.serverError().message);
					}
				}

			}
		}

	}

	/**
	 * Carries the user id for the agreement request and the role id passed to MainActivity on
	 * success.
	 */
	class AgreeDisclaimerTask extends AsyncTask<Object, Integer, ApiResult> {
		private String userId;
		private String roleId;

		@Override
		protected ApiResult doInBackground(Object... params) {
			ApiResult networkResult = null;
			try {
				int networkType = DeviceInfoHelper
						.getNetworkType(context);
				// Same offline rule as login: type 0 gives a network-unavailable result without a
				// request.
				if (networkType == 0) {
					networkResult = ApiResult.networkUnavailable();
				} else {
					networkResult = userRepository.agreeDisclaimer(userId);
				}
				return networkResult;

			} catch (Exception e) {
				// Any exception becomes a server-error result, so onRoleResult gets an object on
				// this path.
				networkResult = ApiResult.serverError();
			}
			return networkResult;

		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onRoleResult(result);
		}

		AgreeDisclaimerTask(String userId, String roleId) {
			this.userId = userId;
			this.roleId = roleId;
		}

		protected void onRoleResult(ApiResult result) {
			try {
				if (result.success) {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("role_id", roleId);
					startActivity(intent);
					finish();
				} else {
					// On failure the stored login is cleared and the button is reset for another
					// try. A toast appears only when the result carries a message.
					LoginPrefs.logout();
					loginButton.setEnabled(true);
					loginButton.setText("登录");
					if (result.hasMessage()) {
						showToast(result.message);
						return;
					}
				}
			} catch (Exception e) {
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginTask != null) {
			loginTask.cancel(true);
			loginTask = null;
		}
		// Dismissing here keeps the disclaimer dialog from outliving this activity's window.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
