/*
 * Shows one saved screening record. onCreate reads the record id from the intent, binds the
 * basic-info and survey-answer text views, then starts LoadDetailTask. The task checks for a
 * network in the background and asks ScreeningService for the record's JSON by that id. Back on
 * the UI thread it copies the fields of the reply's detail object into the views. Being offline, a
 * thrown exception or a server failure message each end in a toast instead of filled views.
 * onDestroy cancels the task so it no longer touches the views after the screen closes.
 */
package com.dravonex.android.cdm.model.screening.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.common.base.BaseActivity;
import com.dravonex.android.cdm.common.util.DeviceInfoHelper;
import com.dravonex.android.cdm.model.screening.service.ScreeningService;

import org.json.JSONObject;

/**
 * 筛查历史记录详情，包括基本信息与调查内容的答案。
 */
public class RiskResultDetailActivity extends BaseActivity {

    private Context context;
    private ScreeningService screeningService;
    private LoadDetailTask loadTask;

    /**
     * Record id taken from the result_detail_id extra; it stays 0 when the intent lacks that
     * extra, and that 0 is still sent to the service.
     */
    private long resultId;

    /**
     * 基本信息。
     */
    private TextView sexView, ageView, weightView, heightView;

    /**
     * 调查内容。
     */
    private TextView smokingView;
    private TextView menopauseView;
    private TextView cvdView;
    private TextView diabetesView;
    private TextView lowingDrugView;
    private TextView hyperlipidemiaView;
    private TextView lipidLoweringView;
    private TextView cholesterolView;
    private TextView hbpView;
    private TextView hbpLoweringView;
    private TextView beforeTreatmentHbpView;
    private TextView beforeTreatmentLbpView;
    private TextView afterTreatmentHbpView;
    private TextView miView;
    private TextView brainDeathView;
    private TextView stomachTroubleView;
    private TextView plateletMedicineYesNoView;
    private TextView plateletMedicinesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screening_result_detail);
        context = this;
        screeningService = new ScreeningService(context);

        if (getIntent() != null) {
            resultId = getIntent().getLongExtra("result_detail_id", 0);
        }

        // Views are bound before the task starts, so showDetail never finds them null when it runs
        // on the UI thread.
        initViews();
        setListeners();

        // Cancels any task still held in the field before replacing it, so only the newest one is
        // referenced and later cancelled in onDestroy.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadDetailTask();
        loadTask.execute();
    }

    /**
     * 初始化组件
     */
    public void initViews() {
        // Looks up every view the task later fills; the ids must match the layout's own ids as
        // spelled there, so renaming one in the layout means changing it here too.
        setHeaderTitle("筛查详情");
        setupHeaderLeft();

        sexView = (TextView) findViewById(R.id.sex);
        ageView = (TextView) findViewById(R.id.age);
        weightView = (TextView) findViewById(R.id.weight);
        heightView = (TextView) findViewById(R.id.height);

        smokingView = (TextView) findViewById(R.id.somking_yes_no);
        menopauseView = (TextView) findViewById(R.id.menopause_yes_no);
        cvdView = (TextView) findViewById(R.id.cvd_yes_no);
        diabetesView = (TextView) findViewById(R.id.diabetes_yes_no);
        lowingDrugView = (TextView) findViewById(R.id.lowing_drug_yes_no);
        hyperlipidemiaView = (TextView) findViewById(R.id.hyperlipidemia_yes_no);
        cholesterolView = (TextView) findViewById(R.id.cholesterol_levels);
        lipidLoweringView = (TextView) findViewById(R.id.lipid_lowering_yes_no);
        hbpView = (TextView) findViewById(R.id.hbp_yes_no_whether);
        hbpLoweringView = (TextView) findViewById(R.id.hbp_lowing_yes_no);
        beforeTreatmentHbpView = (TextView) findViewById(R.id.before_treatment_hbp);
        beforeTreatmentLbpView = (TextView) findViewById(R.id.before_treatment_lbp);
        afterTreatmentHbpView = (TextView) findViewById(R.id.after_treatment_hbp);
        miView = (TextView) findViewById(R.id.mi_yes_no);
        brainDeathView = (TextView) findViewById(R.id.brain_death_yes_no);
        stomachTroubleView = (TextView) findViewById(R.id.stomachtrouble_yes_no);
        plateletMedicineYesNoView = (TextView) findViewById(R.id.platelet_medicine_yes_no);
        plateletMedicinesView = (TextView) findViewById(R.id.platelet_medicines);
    }

    /**
     * 设置监听器。
     */
    public void setListeners() {
    }

    /**
     * 退出清理。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling means AsyncTask skips onPostExecute for this task, so showDetail does not run
        // on views of a destroyed activity; clearing the field lets the task be collected.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Raw AsyncTask: doInBackground runs queryDetail off the UI thread and hands its string to
     * onPostExecute, which calls showDetail on the UI thread; the connected and error fields carry
     * the outcome between the two.
     */
    class LoadDetailTask extends AsyncTask {
        private boolean connected = false;
        private Exception error;

        @Override
        protected Object doInBackground(Object[] params) {
            return queryDetail(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showDetail((String) result);
        }

        protected String queryDetail(Object... params) {
            String jsonString = null;
            try {
                // A network type code of 0 is treated as no connection; the task then returns null
                // without calling the service, and showDetail reports it through the connected
                // flag.
                if (DeviceInfoHelper.getNetworkTypeCode(context) == 0) {
                    connected = false;
                    return null;
                }
                connected = true;
                jsonString = screeningService.getResultDetail(resultId);
            } catch (Exception e) {
                error = e;
            }
            return jsonString;
        }

        protected void showDetail(String result) {
            // Checks run in a fixed order: offline first, then a stored exception, then an empty
            // body, which is ignored without any message.
            if (!connected) {
                showToast("没有网络连接......");
                return;
            }
            if (error != null) {
                showToast(error.getMessage());
                return;
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // getBoolean throws if success is missing or not a boolean, which lands in the
                    // catch below and leaves the views unchanged.
                    if (obj.getBoolean("success")) {
                        // optJSONObject gives null when detail is absent, and the first optString
                        // call then throws into the same catch.
                        JSONObject detailObj = obj.optJSONObject("detail");

                        // optString yields an empty string for a missing key, so an unanswered
                        // field shows as empty text rather than failing.
                        String sex = detailObj.optString("sex");
                        String age = detailObj.optString("age");
                        String height = detailObj.optString("height");
                        String weight = detailObj.optString("weight");

                        //风险调查
                        String somking = detailObj.optString("question1");
                        // The survey keys are numbered questions that do not follow the view
                        // order: question1 fills the smoking view and question0 the menopause
                        // view, and follow-up answers use keys such as question31 after question3.
                        String menopause = detailObj.optString("question0");
                        String cvd = detailObj.optString("question2");
                        String diabetes = detailObj.optString("question3");
                        String lowingDrugYesNo = detailObj.optString("question31");
                        String hyperlipidemia = detailObj.optString("question4");
                        String lipidLoweringYesNo = detailObj.optString("question41");
                        String cholesterolLevels = detailObj.optString("question42");
                        String hbp = detailObj.optString("question5");
                        String hbpLoweringYesNo = detailObj.optString("question51");
                        String beforeTreatmentHbp = detailObj.optString("question52");
                        String beforeTreatmentLbp = detailObj.optString("question53");
                        String afterTreatmentHbp = detailObj.optString("question54");
                        String mi = detailObj.optString("question6");
                        String brainDeath = detailObj.optString("question7");
                        String stomachTrouble = detailObj.optString("question8");
                        String plateletMedicineYesNo = detailObj.optString("question9");
                        String plateletMedicines = detailObj.optString("question91");

                        sexView.setText(sex);
                        ageView.setText(age);
                        heightView.setText(height);
                        weightView.setText(weight);
                        smokingView.setText(somking);
                        menopauseView.setText(menopause);
                        cvdView.setText(cvd);
                        diabetesView.setText(diabetes);
                        lowingDrugView.setText(lowingDrugYesNo);
                        hyperlipidemiaView.setText(hyperlipidemia);
                        lipidLoweringView.setText(lipidLoweringYesNo);
                        cholesterolView.setText(cholesterolLevels);
                        hbpView.setText(hbp);
                        hbpLoweringView.setText(hbpLoweringYesNo);
                        beforeTreatmentHbpView.setText(beforeTreatmentHbp);
                        beforeTreatmentLbpView.setText(beforeTreatmentLbp);
                        afterTreatmentHbpView.setText(afterTreatmentHbp);
                        miView.setText(mi);
                        brainDeathView.setText(brainDeath);
                        stomachTroubleView.setText(stomachTrouble);
                        plateletMedicineYesNoView.setText(plateletMedicineYesNo);
                        plateletMedicinesView.setText(plateletMedicines);
                    } else {
                        // getString throws when msg is absent, which is caught below; an empty msg
                        // shows no toast.
                        String msg = obj.getString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }
                    }
                } catch (Exception e) {
                    // Parsing errors are only printed, so the screen stays as it was with no
                    // notice to the user.
                    e.printStackTrace();
                }
            }
        }
    }
}
