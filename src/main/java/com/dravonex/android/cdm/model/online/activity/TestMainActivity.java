/*
 * Provides a test screen for the conferencing SDK that shows the sdk_version, auto_workservice and
 * operation_log values from config.properties, one per line. It hands the entered channel id and
 * key, the start-meeting fields, and the join-meeting fields to click listeners, and passes the
 * two checkboxes' changes to toggle listeners. The activity registers itself on the shared
 * BizVideoService in onCreate for meeting-finished and SDK-initialize callbacks, and clears both
 * in onDestroy. A finished meeting shows an alert, and an initialize result of 0 shows a success
 * toast.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;

import meeting.confcloud.cn.bizaudiosdk.BizMeetingFinishedListener;
import meeting.confcloud.cn.bizaudiosdk.BizVideoService;
import meeting.confcloud.cn.bizaudiosdk.PropertiesTools;
import meeting.confcloud.cn.bizaudiosdk.SDKInitializeListener;

public class TestMainActivity extends BaseActivity implements BizMeetingFinishedListener, SDKInitializeListener{

	BizVideoService bizVideoService;
	CheckBox audioConnectCheck;
	CheckBox cameraAutoOffCheck;
    public final String audioConnectTag = "audo_connect_audio_tag";
    public final String cameraAutoOffTag = "donot_open_the_camera_automatically_tag";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// An exception at any setup step is only printed, and the steps after it don't run, so
		// later views may be left without listeners.
		try {
			super.onCreate(savedInstanceState);
            /*连接视频服务*/
			bizVideoService = BizVideoService.getInstance(TestMainActivity.this);
			// Listeners are registered on the shared SDK instance, so its callbacks reach this
			// activity until onDestroy.
			bizVideoService.addMeetingFinishedListener(this);
			bizVideoService.addSDKInitializeListener(this);
		
			setContentView(R.layout.activity_test_main);

			audioConnectCheck = (CheckBox)findViewById(R.id.audo_connect_audio);
			cameraAutoOffCheck = (CheckBox)findViewById(R.id.donot_open_the_camera_automatically);
			//自动初始化测试
			EditText eidtAutoChannelId = (EditText) findViewById(R.id.editTextAutoChannelId);
			EditText eidtAutoKey = (EditText) findViewById(R.id.editTextAutoKey);
			Button buttonAuto = (Button) findViewById(R.id.buttonAuto);
			//开始会议测试
			EditText editStartUserId = (EditText)findViewById(R.id.editTextStartUserId);
			EditText editStartUserName = (EditText)findViewById(R.id.editTextStartUserName);
			EditText editStartToken = (EditText)findViewById(R.id.editTextStartToken);
			EditText editStartMeetingNo = (EditText)findViewById(R.id.editTextStartMeetingNo);
			Button buttonStartMeeting = (Button)findViewById(R.id.buttonStartMeeting);
			
			//加入会议测试
			EditText eidtJoinName = (EditText) findViewById(R.id.editJoinMeetingName);
			EditText editJoinMeetingNo = (EditText) findViewById(R.id.editJoinMeetingNo);
			EditText edittJoinPassword = (EditText) findViewById(R.id.editJoinMeetingPassword);
			EditText editJoinMeetingUid = (EditText) findViewById(R.id.editJoinMeetingUid);

			EditText editStartCUID = (EditText)findViewById(R.id.editTextStartCUID);
			
			EditText editJoinCUID = (EditText)findViewById(R.id.editTextJoinCUID);
			
			TextView versonTextView  = (TextView)findViewById(R.id.version_name);
			
			Button buttonJoinMeeting = (Button) findViewById(R.id.buttonJoinMeeting);
			
			Button buttonFunction1 = (Button) findViewById(R.id.function1);

            // Called first so that the static getStringValue lookups that follow read from
            // config.properties.
            PropertiesTools.getPropertiesIns(this, "config.properties");
            String sdkVersion = PropertiesTools.getStringValue("sdk_version");
            String autoService = PropertiesTools.getStringValue("auto_workservice");
            String operationLog = PropertiesTools.getStringValue("operation_log");
			// The three values are joined with CRLF so each appears on its own line of the one
			// TextView.
			versonTextView.setText(sdkVersion + "\r\n" + autoService + "\r\n" + operationLog);

			// The listeners receive the EditText views rather than their text, so they read
			// whatever is typed at click time.
			buttonAuto.setOnClickListener(new AutoConnectClickListener(TestMainActivity.this, eidtAutoChannelId, eidtAutoKey));
			buttonStartMeeting.setOnClickListener(new StartMeetingClickListener(TestMainActivity.this, editStartUserId,  editStartUserName, editStartToken, editStartMeetingNo, editStartCUID));
			buttonJoinMeeting.setOnClickListener(new TestJoinMeetingListener(TestMainActivity.this, eidtJoinName, editJoinMeetingNo, edittJoinPassword, editJoinMeetingUid, editJoinCUID));
			buttonFunction1.setOnClickListener(new TestAuthToastListener(TestMainActivity.this));
			// Each toggle listener gets only the activity; the checked state reaches it through
			// the change callback.
			audioConnectCheck.setOnCheckedChangeListener(new MeetingAudioToggleListener(TestMainActivity.this));
			cameraAutoOffCheck.setOnCheckedChangeListener(new MeetingCameraToggleListener(TestMainActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared SDK instance outlives this screen, so it drops the listeners set in onCreate.
		bizVideoService.addMeetingFinishedListener(null);
		bizVideoService.addSDKInitializeListener(null);
	}

	@Override
	public void onFinished() {
		// The title and message are fixed and no buttons are added, so the user dismisses the
		// alert with back or a touch outside it.
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setMessage("会议结束").setTitle("通知：");
		AlertDialog alertDialog = alertBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Public with a single View parameter, the signature an XML android:onClick handler needs; the
	 * toast shows the SDK's version string.
	 */
	public void getVersion(View v) {
		Toast.makeText(TestMainActivity.this, bizVideoService.getVersion(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSDKInitializeResult(int resultCode, int reason) {
		// Only a result code of 0 shows a toast; any other code produces no message for the user.
		if (resultCode == 0) {
			Toast.makeText(TestMainActivity.this, "初始化成功", Toast.LENGTH_SHORT).show();
		}
	}
}
