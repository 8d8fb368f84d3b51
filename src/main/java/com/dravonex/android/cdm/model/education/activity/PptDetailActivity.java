/*
 * Lets the user narrate a slide deck and turn it into a saved course video. Once LoadImagesTask
 * has fetched the slide image URLs for the pptId extra, the slides go into the ViewPager and the
 * controls are enabled. While recording, RecorderManager writes voice.mp3 and PageStayTimer
 * measures time per slide into pageTimes. MakeVideoTask uploads pageTimes with the audio and keeps
 * the returned video URL. SaveIntroTask then sends that URL, the typed introduction, the cover
 * image in tmp.jpg and the summed duration, so the steps only succeed in the order load, record
 * and stop, make video, save.
 */
package com.dravonex.android.cdm.model.education.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.RecorderManager;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.result.ApiResult;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.common.util.DialogUtils;
import com.dravonex.android.cdm.model.education.adapter.ImageArrayPagerAdapter;
import com.dravonex.android.cdm.model.education.bean.PageStayTimer;
import com.dravonex.android.cdm.model.education.service.EducationService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONArray;
import org.json.JSONObject;

public class PptDetailActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Request codes for onActivityResult and PermissionGen. The two without private are
     * package-visible, so the picker dialog listener in this package can use them.
     */
    static final int REQUEST_GET_IMG = 11;
    private static final int REQUEST_CAPTURE_IMG = 12;
    private static final int PERMISSION_RECORD_AUDIO = 100;
    static final int PERMISSION_CAPTURE_IMAGE = 200;

    private ViewGroup startRecordBtn;
    private ViewGroup pauseRecordBtn;
    private ViewGroup stopRecordBtn;
    private ViewGroup makeVideoBtn;
    private ViewGroup playVideoBtn;
    private View saveBtn;
    private View prevBtn;
    private View nextBtn;
    private ViewPager viewPager;

    private RecorderManager recorderManager; // 录音管理器
    File voiceFile; // 刚录制的音频文件
    private EducationService educationService; // 网络接口服务

    private LoadImagesTask loadImagesTask; // 加载图片列表任务
    private MakeVideoTask makeVideoTask;  // 制作视频任务
    private SaveIntroTask saveIntroTask; // 保存课件信息任务
    
    /**
     * The slide fields below stay package-visible and are shared with the page-change and picker
     * listener classes in this package.
     */
    String[] images; // 图片列表
    int currentIndex = 0; // 当前图片索引，从0开始
    JSONArray pageTimes; // 各页停留时长记录
    PageStayTimer pageTimer; // 记录当前page页的停留时长
    
    private String videoUrl; // 视频URL
    private EditText introEdit;
    private File avatarFile; // 保存拍照后的头像文件到手机
    private ImageView avatarView;
    
    private long pptId; // 当前制作课件的ID
    private long totalDuration = 0L; // 总视频时长
    
    /**
     * Moves from stoped to recording in startRecording. The pause button toggles it between
     * recording and paused, and the stop button returns it to stoped. Making a video is refused in
     * any state other than stoped.
     */
    RecordState recordState = RecordState.stoped; // 录音状态标志
    Dialog rerecordDialog = null; // 是否重新开始录音提示框
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_pptdetail);
        initViews();
        
        educationService = new EducationService();
        
        pptId = getIntent().getLongExtra("pptId", 0L);
        // With no positive id, nothing is loaded, voiceFile stays null and the controls stay
        // disabled, because only a successful image load enables them.
        if (pptId > 0L) {
            voiceFile = new File(Environment.getExternalStorageDirectory(), "voice.mp3");
            avatarFile = new File(Environment.getExternalStorageDirectory(), "tmp.jpg");
            avatarFile.delete(); // no cover left from an earlier course

            // The recorder is bound to the same voiceFile that MakeVideoTask later uploads and
            // checks with exists().
            recorderManager = new RecorderManager(this, voiceFile);
            loadImagesTask = new LoadImagesTask();
            loadImagesTask.execute(pptId);
        }
    }

    private void initViews()
    {
        setHeaderTitle("健康教育");
        setupHeaderLeft();

        startRecordBtn = (ViewGroup)findViewById(R.id.ppt_kaishiluzhi_btn);
        pauseRecordBtn = (ViewGroup)findViewById(R.id.ppt_zantingluzhi_btn);
        stopRecordBtn = (ViewGroup)findViewById(R.id.ppt_tingzhiluzhi_btn);
        makeVideoBtn = (ViewGroup)findViewById(R.id.ppt_zhizuoshipin_btn);
        playVideoBtn = (ViewGroup)findViewById(R.id.ppt_bofangshipin_btn);

        introEdit = (EditText) findViewById(R.id.jianjie_v);
        avatarView = (ImageView) findViewById(R.id.touxiang_v);
        avatarView.setOnClickListener(this);
        
        saveBtn = findViewById(R.id.header_save);
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setOnClickListener(this);
        
        viewPager = (ViewPager) findViewById(R.id.vp);
        prevBtn = findViewById(R.id.ppt_left_btn);
        nextBtn = findViewById(R.id.ppt_right_btn);

        startRecordBtn.setOnClickListener(this);
        pauseRecordBtn.setOnClickListener(this);
        stopRecordBtn.setOnClickListener(this);
        makeVideoBtn.setOnClickListener(this);
        playVideoBtn.setOnClickListener(this);
        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new PptPageChangeListener(this));

        // Disabled until the slide list arrives, so no recording or paging can start while images
        // is still null.
        setControlsEnabled(false);
    }

    private void setControlsEnabled(boolean enabled)
    {
        prevBtn.setEnabled(enabled);
        nextBtn.setEnabled(enabled);
        startRecordBtn.setEnabled(enabled);
        pauseRecordBtn.setEnabled(enabled);
        stopRecordBtn.setEnabled(enabled);
        makeVideoBtn.setEnabled(enabled);
        playVideoBtn.setEnabled(enabled);
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
        case R.id.ppt_left_btn:
            turnPage(false);
            break;
        case R.id.ppt_right_btn:
            turnPage(true);
            break;
        // The dialog items come from R.array.images_type, and PptPickerDialogListener handles the
        // choice. The result comes back through REQUEST_GET_IMG or, via capture(),
        // REQUEST_CAPTURE_IMG.
        case R.id.touxiang_v:
            (new AlertDialog.Builder(this))
            .setTitle("选择照片来源")
            .setItems(R.array.images_type, new PptPickerDialogListener(this))
            .show();
            break;
        case R.id.ppt_kaishiluzhi_btn: // 开始/重新录制
            // Recording does not start here. PermissionGen calls beforeRecord on success or
            // onRecordPermissionDenied on failure.
            PermissionGen .with(this)
            .addRequestCode(PERMISSION_RECORD_AUDIO)
            .permissions(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) // the recorder writes voice.mp3
            .request();
            break;
        case R.id.ppt_zantingluzhi_btn:
            // The layout of each button group is assumed to be child 0 an ImageView and child 1 a
            // TextView. Pausing also stops the page timer, so paused time is not counted against
            // the current slide.
            if (this.recordState == RecordState.recording) {
                this.recordState = RecordState.paused;
                recorderManager.pause();
                pageTimer.stop();
                ((TextView)pauseRecordBtn.getChildAt(1))
                    .setText("恢复录制");
                ((ImageView)pauseRecordBtn.getChildAt(0))
                    .setImageDrawable(getResources().getDrawable(R.drawable.edu_bofangshipin_selector));
            } else if (this.recordState == RecordState.paused) {
                this.recordState = RecordState.recording;
                recorderManager.resume();
                pageTimer.start();
                ((TextView)pauseRecordBtn.getChildAt(1))
                    .setText("暂停录制");
                ((ImageView)pauseRecordBtn.getChildAt(0))
                    .setImageDrawable(getResources().getDrawable(R.drawable.edu_zantingluzhi_selector));
            }
            break;
        case R.id.ppt_tingzhiluzhi_btn:
            // Works from both recording and paused. The current slide's time is closed and
            // appended to pageTimes, which is the only place in this class that adds an entry.
            if (this.recordState != RecordState.stoped) {
                this.recordState = RecordState.stoped;
                recorderManager.stop();
                JSONObject pageTime = pageTimer.toJson();
                if (pageTime != null) {
                    pageTimes.put(pageTime);
                }
                pageTimer = PageStayTimer.of(images[currentIndex]); // a fresh idle timer, so a later swipe does not count this page again
                ((TextView)startRecordBtn.getChildAt(1)).setText("开始录制");
                ((TextView)pauseRecordBtn.getChildAt(1)).setText("暂停录制");
                ((ImageView)pauseRecordBtn.getChildAt(0))
                    .setImageDrawable(getResources().getDrawable(R.drawable.edu_zantingluzhi_selector));
            }
            break;
        case R.id.ppt_zhizuoshipin_btn:
            if (this.recordState != RecordState.stoped) {
                showToast("请先停止录制");
            } else {
                // Any earlier make-video run that has not finished is cancelled, so only the
                // newest result sets videoUrl and totalDuration.
                if ((this.makeVideoTask != null) && (this.makeVideoTask.getStatus() != AsyncTask.Status.FINISHED)) {
                    this.makeVideoTask.cancel(true);
                }
                this.makeVideoTask = new MakeVideoTask();
                this.makeVideoTask.execute();
            }
            break;
        case R.id.ppt_bofangshipin_btn:
            // videoUrl is empty until MakeVideoTask succeeds. Playback is handed to whichever
            // installed app handles video/mp4 for that URL.
            if ((this.videoUrl == null) || ("".equals(this.videoUrl))) {
                showToast("暂时没有可以播放的视频");
            } else {
                Uri uri = Uri.parse(this.videoUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/mp4");
                startActivity(intent);
            }
            break;
        case R.id.header_save:
            // The introduction text is read at click time and passed into the task, so later edits
            // do not affect a save already started.
            if ((this.saveIntroTask != null) && (this.saveIntroTask.getStatus() == AsyncTask.Status.RUNNING)) {
                this.saveIntroTask.cancel(true);
            }
            this.saveIntroTask = new SaveIntroTask(this.introEdit.getText().toString());
            this.saveIntroTask.execute();
            break;
        // These two ids are the buttons of the confirm dialog from beforeRecord, which was given
        // this activity as its click listener.
        case R.id.tv_cancel:
            this.rerecordDialog.dismiss();
            break;
        case R.id.tv_confirm:
            startRecording();
            this.rerecordDialog.dismiss();
            break;
        default:
            break;
        }
    }

    /**
     * Runs once RECORD_AUDIO and READ/WRITE_EXTERNAL_STORAGE are granted. An existing voice file
     * means an earlier take, so the user confirms before startRecording deletes it.
     */
    @PermissionSuccess(requestCode = PERMISSION_RECORD_AUDIO)
    public void beforeRecord() {
        if (this.voiceFile.exists()) {
            this.rerecordDialog = DialogUtils.showConfirmDialog(this, "", "你的本地有录制好的音频，你确定要重新开始录制？", "重新录制", "取消", this, this);
        } else {
            startRecording();
        }
    }
    
    @PermissionFail(requestCode = PERMISSION_RECORD_AUDIO)
    public void onRecordPermissionDenied() {
        showToast("申请权限失败，录音取消");
    }
    
    /**
     * Runs only after the capture permission request succeeds. The camera app writes the full
     * photo into avatarFile through EXTRA_OUTPUT, so there is no bitmap to read from the result
     * Intent.
     */
    @PermissionSuccess(requestCode = PERMISSION_CAPTURE_IMAGE)
    public void capture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.avatarFile));
        startActivityForResult(intent, REQUEST_CAPTURE_IMG);
    }
    
    private void startRecording()
    {
        if (this.recordState != RecordState.stoped) recorderManager.stop(); // a live take is ended before its file is deleted
        if (voiceFile.exists()) {
            voiceFile.delete();
        }
        this.recordState = RecordState.recording;
        // A new take discards the per-page times of any earlier take. Timing starts on whatever
        // slide is showing, which need not be the first.
        this.pageTimes = new JSONArray();
        this.pageTimer = PageStayTimer.of(this.images[this.currentIndex]);
        recorderManager.start();
        this.pageTimer.start();
        ((TextView) this.startRecordBtn.getChildAt(1)).setText("录制中...");
    }

    /**
     * Only moves the pager with animation and does not change currentIndex itself. Example: with 5
     * images and currentIndex 4, going forward returns at once; with currentIndex 0, going back
     * returns at once.
     */
    private void turnPage(boolean forward)
    {
        if ((this.images == null) || (this.images.length == 0)) {
            return;
        }
        if ((forward) && (this.currentIndex == this.images.length - 1)) {
            return;
        }

        if ((!forward) && (this.currentIndex == 0)) {
            return;
        }

        this.viewPager.setCurrentItem(forward ? this.currentIndex + 1 : this.currentIndex - 1, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A gallery pick is decoded and re-encoded as JPEG at quality 100 into avatarFile. That
        // way the save step uploads the same file whether the cover came from the gallery or the
        // camera. A cancelled pick gives null data and is skipped.
        if (requestCode == REQUEST_GET_IMG) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    Bitmap img = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                    try (FileOutputStream out = new FileOutputStream(this.avatarFile)) {
                        img.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    avatarView.setImageBitmap(img);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CAPTURE_IMG && resultCode != RESULT_CANCELED) {
            ImageLoader
            .getInstance()
            .displayImage("file:/" + avatarFile.getAbsolutePath(),
                    avatarView, new DisplayImageOptions.Builder().resetViewBeforeLoading().build());
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Only tasks in RUNNING state are cancelled here. deleteOnExit removes the audio file when
        // the VM ends, not at once.
        if ((this.saveIntroTask != null) && (this.saveIntroTask.getStatus() == AsyncTask.Status.RUNNING)) {
            this.saveIntroTask.cancel(true);
            this.saveIntroTask = null;
        }
        if ((this.makeVideoTask != null) && (this.makeVideoTask.getStatus() == AsyncTask.Status.RUNNING)) {
            this.makeVideoTask.cancel(true);
            this.makeVideoTask = null;
        }
        if (this.voiceFile != null) {
            this.voiceFile.deleteOnExit();
        }
    }

    class LoadImagesTask extends AsyncTask<Long, Object, ApiResult>
    {
        @Override
        protected void onPreExecute()
        {
        }
        
        @Override
        protected ApiResult doInBackground(Long... params)
        {
            return this.fetchImages(params);
        }
        
        protected ApiResult fetchImages(Long... params)
        {
            try {
                // A network type of 0 is treated as no connection and reported without a request.
                // Any exception from the service becomes a generic server error.
                if (DeviceInfoHelper.getNetworkType(context) == 0) {
                    return ApiResult.networkUnavailable();
                }
                return educationService.getPptDetail(params[0]);
            } catch (Exception e) {
                return ApiResult.serverError();
            }
        }
        
        @Override
        protected void onPostExecute(ApiResult result)
        {
            this.showImages(result);
        }
        
        protected void showImages(ApiResult result)
        {
            // When "images" is missing or empty, nothing changes, the controls stay disabled and
            // no message is shown. On success, paging state restarts at slide 0 with an idle timer
            // and an empty pageTimes.
            if (result.success) {
                JSONArray imgs = result.detail.optJSONArray("images");
                if ((imgs != null) && (imgs.length() > 0)) {
                    images = new String[imgs.length()];
                    for (int i = 0; i < imgs.length(); i++) {
                        images[i] = imgs.optString(i);
                    }
                    viewPager.setAdapter(new ImageArrayPagerAdapter(images, PptDetailActivity.this));
                    setControlsEnabled(true);
                    currentIndex = 0;
                    pageTimes = new JSONArray();
                    pageTimer = PageStayTimer.of(images[0]);
                }
            } else {
                showToast(result.message);
            }
        }
    }
    
    class MakeVideoTask extends AsyncTask<Long, Object, ApiResult>
    {
        @Override
        protected void onPreExecute()
        {
            setControlsEnabled(false);
            ((TextView) makeVideoBtn.getChildAt(1)).setText("制作中...");
        }

        @Override
        protected ApiResult doInBackground(Long... params)
        {
            return generateVideo(params);
        }

        protected ApiResult generateVideo(Long... params)
        {
            // Needs at least one closed page-time entry and an existing audio file. Either can be
            // absent if no take has been stopped since the slides loaded.
            if (pageTimes == null || pageTimes.length() == 0 || (!voiceFile.exists())) {
                return ApiResult.failure("请先录制声音");
            } else {
                try {
                    if (DeviceInfoHelper.getNetworkType(context) == 0) {
                        return ApiResult.networkUnavailable();
                    }
                    return educationService.produceVideo(pageTimes, voiceFile);
                } catch (Exception e) {
                    return ApiResult.serverError();
                }
            }
        }

        @Override
        protected void onPostExecute(ApiResult result)
        {
            this.showVideoResult(result);
        }

        protected void showVideoResult(ApiResult result)
        {
            // Controls are re-enabled and the label restored whether the upload succeeded or
            // failed.
            setControlsEnabled(true);
            ((TextView) makeVideoBtn.getChildAt(1)).setText("制作视频");
            if (result.success) {
                videoUrl = result.detail.optString("video_url", "");
                // 时长按本次视频重新累计
                totalDuration = 0L;
                // Sums the "time" field of each page entry. For example, entries of 3000 and 4500
                // give a totalDuration of 7500, and an entry without "time" adds 0.
                if ((pageTimes != null) && (pageTimes.length() > 0)) {
                    for (int i = 0; i < pageTimes.length(); i++) {
                        totalDuration = totalDuration + pageTimes.optJSONObject(i).optLong("time", 0L);
                    }
                }
                // Deletion is deferred to VM exit, so the recorded file still exists and the same
                // take can be made into a video again.
                voiceFile.deleteOnExit();
                showToast("视频制作成功");
            } else {
                showToast(result.message);
            }
        }
    }

    class SaveIntroTask extends AsyncTask<Long, Object, ApiResult>
    {
        private String introduction; // 课件简介
        
        SaveIntroTask(String introduction) {
            this.introduction = introduction;
        }
        
        @Override
        protected void onPreExecute()
        {}

        @Override
        protected ApiResult doInBackground(Long... params)
        {
            return this.submitVideo(params);
        }

        protected ApiResult submitVideo(Long... params)
        {
            // Saving depends on a successful MakeVideoTask, because the video URL and
            // totalDuration both come from it. The cover file is sent as it stands.
            if (videoUrl == null || "".equals(videoUrl)) {
                return ApiResult.failure("请先制作视频");
            } else {
                try {
                    if (DeviceInfoHelper.getNetworkType(context) == 0) {
                        return ApiResult.networkUnavailable();
                    }
                    return educationService.saveEducation(pptId, videoUrl, introduction, avatarFile, totalDuration);
                } catch (Exception e) {
                    return ApiResult.serverError();
                }
            }
        }

        @Override
        protected void onPostExecute(ApiResult result)
        {
            this.showSaveResult(result);
        }

        protected void showSaveResult(ApiResult result)
        {
            if (result.success) {
                showToast("课件制作成功");
            } else {
                showToast(result.message);
            }
        }
    }
}
