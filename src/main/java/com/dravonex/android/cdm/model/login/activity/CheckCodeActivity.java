/*
 * Screen where a user enters a user code before registering. A tap on submit trims the input,
 * hides the keyboard and starts a background check, and the result decides which registration
 * screen opens next. The check runs in an AsyncTask: doInBackground checks connectivity and calls
 * RegisterService, then onPostExecute hands the ApiResult back on the UI thread. Only the newest
 * check can act, because checkTask is cancelled before it is replaced and again in onDestroy. The
 * accepted code is passed on as the Invite_code extra.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.login.register.RegisterService;

/**
 * 检测用户编码
 */
public class CheckCodeActivity extends BaseActivity implements View.OnClickListener {
	private EditText inviteCodeEdit;
	private RegisterService inviteCodeRepository;
	private TextView submitButton, cancelButton;
	private LinearLayout rootView;
	private String inviteCode;
	/**
	 * Latest check, kept so that a new submit or onDestroy can cancel it; null until the first
	 * submit.
	 */
	private CheckInviteCodeTask checkTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status flag and the tint manager are applied only from KitKat on; older
		// versions keep the default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintResource(R.color.white);
			tintManager.setStatusBarTintEnabled(true);

		}
		setContentView(R.layout.activity_invite_code);
		// context is the BaseActivity field that the task and the intents below use, so it is set
		// before any click can happen.
		context = this;
		inviteCodeRepository = new RegisterService();
		initViews();
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// OR sets only the translucent-status bit, and AND with its complement clears only that
		// bit, so other window flags stay as they were.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The edited params take effect only once they are written back to the window.
		win.setAttributes(winParams);
	}

	private void initViews() {
		submitButton = (TextView) findViewById(R.id.submit);
		cancelButton = (TextView) findViewById(R.id.cancel);
		inviteCodeEdit = (EditText) findViewById(R.id.invite_code);
		rootView = (LinearLayout) findViewById(R.id.traceroute_rootview);
		// Taps on the background layout are routed to onClick so that they dismiss the keyboard.
		rootView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each of the three switches matches a different id, so a tap runs at most one branch.
		switch (view.getId()) {
		case R.id.submit:
			// Trimmed, so input made only of spaces becomes "" and shows the prompt instead of
			// starting a check.
			inviteCode = inviteCodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(inviteCode)) {
				showToast("请输入用户编码");
				break;
			} else {
				// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the
				// latest check can open a registration screen.
				if (checkTask != null)
					checkTask.cancel(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				checkTask = new CheckInviteCodeTask(inviteCode);
				checkTask.execute();
			}
		}

		switch (view.getId()) {
		case R.id.cancel:
			// Opens login without finishing this screen, so it stays on the back stack.
			startActivity(new Intent(context, LoginActivity.class));
			break;
		}

		switch (view.getId()) {
		case R.id.traceroute_rootview:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			break;
		}
	}

	/**
	 * execute() is called with no arguments; the code to check comes in through the constructor.
	 */
	class CheckInviteCodeTask extends AsyncTask<String, Integer, ApiResult> {
		private String inviteCode;

		CheckInviteCodeTask(String inviteCode) {
			this.inviteCode = inviteCode;
		}

		@Override
		protected ApiResult doInBackground(String... params) {
			ApiResult apiResult = null;
			try {
				// A network type of 0 counts as offline and yields a network-unavailable result
				// without any request.
				int networkType = DeviceInfoHelper.getNetworkType(context);
				if (networkType == 0) {
					apiResult = ApiResult.networkUnavailable();
				} else {
					apiResult = inviteCodeRepository
							.checkInviteCode(inviteCode);
				}
			} catch (Exception e) {
				// Any exception, including one from the request, becomes a server-error result, so
				// onQueryResult still gets an object on this path.
				apiResult = ApiResult.serverError();
			}
			return apiResult;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			// Runs on the UI thread, so the toast and startActivity calls in onQueryResult are
			// made there.
			onQueryResult(result);
		}

		protected void onQueryResult(ApiResult result) {
			// Every unsuccessful result, including offline and server errors, shows the same
			// code-not-found message.
			if (!result.success) {
				showToast("该用户编码不存在，请核对用户编码");
			} else if (inviteCode.equalsIgnoreCase("PARTNER1")
					|| inviteCode.equalsIgnoreCase("PARTNER2")) {
				// PARTNER1 or PARTNER2 in any letter case (for example "partner2") opens
				// representative registration; every other accepted code opens doctor
				// registration.
				Intent intent = new Intent(context,
						RegisterRepresentativeActivity.class);
				intent.putExtra("Invite_code", inviteCode);
				startActivity(intent);
				// Finishing removes this screen, so back from the registration screen skips it.
				finish();
			} else {
				Intent intent = new Intent(context, RegisterDoctorActivity.class);
				intent.putExtra("Invite_code", inviteCode);
				startActivity(intent);
				finish();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps a running check from opening a registration screen after this
		// activity is gone.
		if (checkTask != null) {
			checkTask.cancel(true);
			checkTask = null;
		}
	}

}
