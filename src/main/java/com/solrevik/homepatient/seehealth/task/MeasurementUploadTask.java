/*
 * Uploads a HealthRecord in the background and, once the server replies, stores advice and
 * measured values for the device type named in DeviceFeedbackActivity.deviceName. The constructor
 * shows a loading dialog. doInBackground sends record through HealthServiceClient.addHealthData,
 * and onPostExecute passes the reply to handleResponse on the main thread. A "-1" reply ends with
 * a failure toast. Otherwise the advice fields are parsed from the JSON array, and one of four
 * branches (blood sugar, blood pressure, weight, blood oxygen) saves preferences and a new local
 * HealthRecord. Three refresh broadcasts follow. Values saved locally come from the Needed object,
 * not from the uploaded record.
 */
package com.solrevik.homepatient.seehealth.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solrevik.homepatient.database.HealthRecord;
import com.solrevik.homepatient.database.HealthDataStore;
import com.solrevik.homepatient.seehealth.DeviceFeedbackActivity;
import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.javabean.Needed;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 异步向网络上传血糖、血压、体重、血氧数据，并保存建议值  、 保存在sqlit数据
 */
public class MeasurementUploadTask extends
        AsyncTask<String, Void, String> {
    private LoadingDialog dialog;
    private Context context;
    /**
     * The record sent to the server; handleResponse builds its own local records for the database
     * and leaves this one unchanged.
     */
    private HealthRecord record;
    /**
     * Source of the values and time saved after a successful reply; which getters are read depends
     * on deviceName.
     */
    private Needed measurement;
    private HealthServiceClient client;
    private String suggestion;
    private String overallSuggestion;
    private String comprehensiveSuggestion;

    public MeasurementUploadTask(HealthRecord record, Needed measurement,
                                 Context context) {
        super();
        this.record = record;
        this.measurement = measurement;
        this.context = context;
        // Visible from construction until either branch of handleResponse dismisses it, so build
        // the task where a dialog can be shown.
        dialog = new LoadingDialog(context);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        return upload(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);

    }

    /**
     * Worker-thread step; params are ignored.
     */
    protected String upload(String... params) {
        client = new HealthServiceClient();
        return client.addHealthData(record);
    }

    protected void handleResponse(String result) {
        super.onPostExecute(result);
        // The client signals failure with -1; the dialog closes and nothing is stored or
        // broadcast.
        if ("-1".equals(result)) {
            Toast.makeText(context, "上传失败,请重新上传", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } else {
            try {
                //解析获取的评价数据
                JSONArray jsonArray = new JSONArray(result);
                // Each object overwrites all three fields, so with several objects the last wins;
                // an empty array leaves them null.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    suggestion = object.getString("Suggest");
                    overallSuggestion = object.getString("Results");
                    comprehensiveSuggestion = object.getString("Comprehensive");
                }

            } catch (Exception e) {
                // Parse errors are only logged; the branches below still save the fields as they
                // stand, possibly null.
                e.printStackTrace();
            }

            // times[0] is the text before the first space of getTime() and is stored as the date;
            // the database record keeps the full string.
            String[] times = measurement.getTime().split(" ");
            // deviceName is a static field read here, at reply time; if it names none of the four
            // types, nothing is saved but the success toast and broadcasts still follow.
            if ("血糖".equals(DeviceFeedbackActivity.deviceName)) {
                //保存建议值
                PreferenceUtils.putString(context, "血糖本次建议", suggestion);
                PreferenceUtils.putString(context, "血糖总体建议", overallSuggestion);
                PreferenceUtils.putString(context, "血糖综合建议", comprehensiveSuggestion);
                //保存测试值
                PreferenceUtils.putString(context,
                        DeviceFeedbackActivity.clientId + measurement.getBloodSugerType(), measurement.getBloodSugerValue());
                // The time key adds the device name and sugar type, e.g. client id 7 and type T
                // give 7血糖T时间, while the value key above is 7T, so each sugar type keeps its own
                // latest reading.
                PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId
                        + DeviceFeedbackActivity.deviceName
                        + measurement.getBloodSugerType() + "时间", times[0]);
                //保存血糖值在数据库HealthDataStore中
                String mDescription = measurement.getBloodSugerType() + "-" + measurement.getBloodSugerValue();
                // This local record shadows the field; "4" is the category code for this branch
                // and the description reads type-value, e.g. T-5.6.
                HealthRecord record = new HealthRecord(
                        DeviceFeedbackActivity.clientId, "4", mDescription,
                        measurement.getTime());

                HealthDataStore hds = new HealthDataStore(context);
                hds.save(record);

            } else if ("血压".equals(DeviceFeedbackActivity.deviceName)) {
                //保存建议值
                PreferenceUtils.putString(context, "血压本次建议", suggestion);
                PreferenceUtils.putString(context, "血压总体建议", overallSuggestion);
                PreferenceUtils.putString(context, "血压综合建议", comprehensiveSuggestion);
                //保存测试值
                PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId
                        + "收缩压", measurement.getSystolicPressure());
                PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId
                        + "舒张压", measurement.getDiastolicPressure());
                PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId
                        + "心率", measurement.getHeartbeat());
                // No type part in this key, e.g. client id 7 gives 7血压时间, so each new reading
                // replaces the previous date.
                PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId
                        + DeviceFeedbackActivity.deviceName + "时间", times[0]);

                //保存到数据库HealthDataStore中
                String mDescription = "收缩压-"
                        + measurement.getSystolicPressure() + ","
                        + "舒张压-" + measurement.getDiastolicPressure() + ","
                        + "心率-" + measurement.getHeartbeat();
                // The description joins three name-value pairs with commas, e.g.
                // 收缩压-120,舒张压-80,心率-70, stored under code "2".
                HealthRecord record = new HealthRecord(
                        DeviceFeedbackActivity.clientId, "2", mDescription,
                        measurement.getTime());
                HealthDataStore hds = new HealthDataStore(context);
                hds.save(record);

            } else if ("体重".equals(DeviceFeedbackActivity.deviceName)) {
                //保存建议值
                PreferenceUtils.putString(context, "体重本次建议", suggestion);
                PreferenceUtils.putString(context, "体重总体建议", overallSuggestion);
                PreferenceUtils.putString(context, "体重综合建议", comprehensiveSuggestion);
                //保存测试值
                PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId
                        + "体重", measurement.getWeight());
                // The key is client id plus 体重时间; the weight value itself goes under client id
                // plus 体重.
                PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId
                        + DeviceFeedbackActivity.deviceName + "时间", times[0]);

                //保存到数据库HealthDataStore中
                String mDescription = "体重-"
                        + measurement.getWeight();
                // Stored under code "5" with the description 体重-value.
                HealthRecord record = new HealthRecord(
                        DeviceFeedbackActivity.clientId, "5", mDescription,
                        measurement.getTime());
                HealthDataStore hds = new HealthDataStore(context);
                hds.save(record);

            } else if ("血氧".equals(DeviceFeedbackActivity.deviceName)) {
                //保存建议值
                PreferenceUtils.putString(context, "血氧本次建议", suggestion);
                PreferenceUtils.putString(context, "血氧总体建议", overallSuggestion);
                PreferenceUtils.putString(context, "血氧综合建议", comprehensiveSuggestion);
                //保存测试值

                PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId
                        + "血氧饱和度", measurement.getBloodOxygenValue());
                PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId
                        + "脉率", measurement.getBloodOxygenHeartBeat());
                // Saturation and pulse rate are kept under separate keys; this one records only
                // the date part.
                PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId
                        + DeviceFeedbackActivity.deviceName + "时间", times[0]);

                //保存到数据库HealthDataStore中
                String mDescription = "血氧饱和度-"
                        + measurement.getBloodOxygenValue() + "," + "脉率-"
                        + measurement.getBloodOxygenHeartBeat();
                // Code "8"; the description pairs saturation and pulse rate separated by a comma.
                HealthRecord record = new HealthRecord(
                        DeviceFeedbackActivity.clientId, "8", mDescription,
                        measurement.getTime());
                HealthDataStore hds = new HealthDataStore(context);
                hds.save(record);


            }
            // 弹出提示语
            Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
            // Reached for every reply other than -1, including one that failed to parse or matched
            // no device branch.
            dialog.dismiss();
            //刷新首页界面的监护数据
            Intent intent = new Intent();
            // Same three actions as the other upload tasks, so a screen listening for any one of
            // them can reload.
            intent.setAction("com.solrevik.common.frame.seehealth.refresh");
            context.sendBroadcast(intent);
            //刷新状态评估界面的监护数据
            Intent intent1 = new Intent();
            intent1.setAction("com.solrevik.common.frame.seehealth.StateTestFragment");
            context.sendBroadcast(intent1);
            //刷新健康档案界面的监护数据
            Intent intent2 = new Intent();
            intent2.setAction("com.solrevik.common.frame.seehealth.History");
            context.sendBroadcast(intent2);
        }

    }

}
