/*
 * Lets the user change their password. The click listener attached in bindListeners receives this
 * activity. validateInput checks the three fields and stores their trimmed values.
 * ChangePasswordTask then sends the old, new and confirmation passwords through UserService off
 * the UI thread. On success the stored login is cleared with LoginPrefs.logout and LoginActivity
 * is started; otherwise the server's msg, an error or a no-network toast is shown.
 */
package com.dravonex.android.cdm.model.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.login.activity.LoginActivity;
import com.dravonex.android.cdm.model.login.bean.LoginPrefs;
import com.dravonex.android.cdm.model.user.service.UserService;

import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {
	private Context context;
	private UserService userService;
	EditText oldPwdInput;
	EditText newPwdInput;
	EditText confirmPwdInput;
	Button changeButton;
	ChangePasswordTask changePwdTask;
	String oldPassword;
	String newPassword;
	String confirmPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.change_password);
		context = this;
		userService = new UserService(context);
		initViews();
		bindListeners();
	}

	public void initViews() {
		setHeaderTitle("修改密码");
		setupHeaderLeft();
		oldPwdInput = (EditText) findViewById(R.id.old_pwd_et);
		newPwdInput = (EditText) findViewById(R.id.new_pwd_et);
		confirmPwdInput = (EditText) findViewById(R.id.confrim_new_pwd_et);
		changeButton = (Button) findViewById(R.id.change_pwd_btn);
	}
	
	public void bindListeners() {
		changeButton.setOnClickListener(new ChangePwdClickListener(this));
	}
	
	/**
	 * Checks run in a fixed order and only the first failure shows a toast. For example, old
	 * "abc", new " abc " and confirm "abc" trim to equal values and fail the must-differ check.
	 * The trimmed text is also what the three fields keep.
	 */
	final boolean validateInput() {
		boolean isValid = false;
		oldPassword = oldPwdInput.getText().toString().trim();
		newPassword = newPwdInput.getText().toString().trim();
		confirmPassword = confirmPwdInput.getText().toString().trim();
		if (TextUtils.isEmpty(oldPassword)) {
			showToast("请输入原密码!");
		}else if (TextUtils.isEmpty(newPassword)) {
			showToast("请输入新密码!");
		}else if (TextUtils.isEmpty(confirmPassword)) {
			showToast("请再次输入新密码!");
		}else if (newPassword.equals(oldPassword)) {
			showToast("不能和原密码一致!");
		}else if (!newPassword.equals(confirmPassword)) {
			showToast("两次输入新密码不一致!");
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Captures the three passwords at construction, so edits made after submitting do not affect
	 * the request.
	 */
	class ChangePasswordTask extends AsyncTask {
        String oldPassword;
        String newPassword;
        String confirmPassword;
        private Exception error;
        private boolean hasNetwork;

        public ChangePasswordTask(String oldPassword, String newPassword,
                                  String confirmPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
            this.confirmPassword = confirmPassword;
            // Because this starts false, if the network check itself throws, onChangeResult shows
            // the no-network toast rather than the error message.
            this.hasNetwork = false;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return changePassword(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onChangeResult((String) result);
        }

        protected String changePassword(Object... params) {
            String result = null;
            try {
                // 0 means no network connection
                if (DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
                    hasNetwork = false;
                } else {
                    hasNetwork = true;
                    result = userService.changePassword(oldPassword,
                            newPassword, confirmPassword);
                }
            } catch (Exception e) {
                this.error = e;
            }
            return result;
        }

		protected void onChangeResult(String result) {
			// The button is re-enabled first so that every outcome allows another attempt,
			// including a blank response that shows nothing.
			changeButton.setEnabled(true);
			if (!hasNetwork) {
				showToast("没有网络连接......");
			} else {
				if (error != null) {
					showToast(error.getMessage());
				} else if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObj = new JSONObject(result);
						Boolean success = jsonObj.getBoolean("success");
						if (success) {
							// The password is changed whether or not "detail" came back, so a
							// missing one still logs out.
							JSONObject jsonToken = jsonObj.optJSONObject("detail");
							String token = jsonToken != null ? jsonToken.optString("token") : null;
							// 清除用户登录信息
							LoginPrefs.logout();
							// 修改密码成功返回到登陆界面
							Intent intent = new Intent(context,LoginActivity.class);
							startActivity(intent);
						} else {
							// A failure response without "msg" throws here; the catch prints the
							// error and no toast is shown.
							String resultMsg = jsonObj.getString("msg");
							if (!TextUtils.isEmpty(resultMsg)) {
								showToast(resultMsg);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
