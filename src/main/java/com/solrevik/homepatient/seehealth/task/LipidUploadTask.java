/*
 * Uploads one blood-lipid reading on a worker thread. Back on the main thread, it caches the
 * server's advice and the reading in preferences, saves a local HealthRecord and broadcasts three
 * refresh actions. The constructor shows the loading dialog, and showResult dismisses it on both
 * branches. The reading's preference keys are prefixed with the static
 * DeviceFeedbackActivity.clientId, read when the result arrives. Nothing is sent to a Handler, so
 * other screens learn of the upload only through the broadcasts.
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
import com.solrevik.homepatient.seehealth.javabean.PersonXueZhiInfo;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LipidUploadTask extends AsyncTask<String, Void, String> {
    private PersonXueZhiInfo info;
    private Context context;
    private LoadingDialog progressDialog;
    private HealthServiceClient api;

    /**
     * These three fields hold advice parsed from the reply; they start null and stay null if
     * parsing fails.
     */
    private String suggestion;
    private String results;
    private String comprehensive;

    public LipidUploadTask(PersonXueZhiInfo info, Context context) {
        this.info = info;
        this.context = context;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        api = new HealthServiceClient();
        return api.addBloodFatData(info);
    }

    @Override
    protected void onPostExecute(String s) {
        showResult(s);
    }

    protected void showResult(String s) {
        super.onPostExecute(s);
        if ("-1".equals(s)) {
            Toast.makeText(context, "上传失败,请重新上传", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(s);
                // Each element overwrites the three fields, so with several elements only the last
                // one's values are kept. An empty array leaves them null.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    suggestion = jsonObject.getString("Suggest");
                    results = jsonObject.getString("Results");
                    comprehensive = jsonObject.getString("Comprehensive");
                }
            } catch (Exception e) {
                // Parse errors are only logged, and the steps below run anyway, storing whatever
                // advice fields were set.
                e.printStackTrace();
            }
            PreferenceUtils.putString(context, "血脂综Time", null);
            PreferenceUtils.putString(context, "血脂本次建议", suggestion);
            PreferenceUtils.putString(context, "血脂总体建议", results);
            PreferenceUtils.putString(context, "血脂综合建议", comprehensive);
            PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId + "总胆固醇", info.getTC());
            PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId + "甘油三酯", info.getTG());
            PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId + "高密度脂蛋白胆固醇", info.getHDL_C());
            PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId + "低密度脂蛋白胆固醇", info.getLDL_C());
            // The date stored here is the part of getDATA_DATE() before the first space, and a
            // value without a space is stored whole. The full value goes into the HealthRecord
            // below.
            PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId + DeviceFeedbackActivity.deviceName + "时间", info.getDATA_DATE().split(" ")[0]);
            // Joins the four lipid values as name-value pairs separated by commas, in the same
            // order as the preference writes above.
            String description = "总胆固醇-" + info.getTC() + ",甘油三酯-" + info.getTG() + ",高密度脂蛋白胆固醇-" + info.getHDL_C() + ",低密度脂蛋白胆固醇-" + info.getLDL_C();
            HealthRecord record = new HealthRecord(DeviceFeedbackActivity.clientId, "0", description, info.getDATA_DATE());
            new HealthDataStore(context).save(record);
            Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();     //---------------------------- 上传成功
            progressDialog.dismiss();
            // The three broadcasts are sent only on this branch, after the record has been saved
            // and the dialog dismissed.
            Intent initDeviceDataIntent = new Intent();
            initDeviceDataIntent.setAction("com.solrevik.common.frame.seehealth.refresh");
            context.sendBroadcast(initDeviceDataIntent);
            Intent dataIntent = new Intent();
            dataIntent.setAction("com.solrevik.common.frame.seehealth.StateTestFragment");
            context.sendBroadcast(dataIntent);
            Intent dataIntent1 = new Intent();
            dataIntent1.setAction("com.solrevik.common.frame.seehealth.History");
            context.sendBroadcast(dataIntent1);
        }
    }
}
