/*
 * Uploads one fetal heart reading in the background, then handles the server's reply on the main
 * thread. The constructor shows a loading dialog. doInBackground hands the reading to
 * HealthServiceClient.addCardiacData, and onPostExecute passes the reply string to handleResponse.
 * A reply of "-1" only shows a failure toast. Any other reply is parsed for advice text, which is
 * saved to preferences with the reading and its date, stored as a HealthRecord, and followed by
 * three refresh broadcasts. Keys and the record owner come from static fields of
 * DeviceFeedbackActivity, which must be set before the reply arrives.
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
import com.solrevik.homepatient.seehealth.javabean.PersonTaiXinInfo;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

// 异步任务,向网络，上传胎心仪数据
public class FetalHeartUploadTask extends AsyncTask<String, Void, String> {
   private LoadingDialog dialog;
   private Context context;
   private PersonTaiXinInfo info;
   private HealthServiceClient client;
   /**
    * Filled from the reply; for a new task these stay null when the reply is an empty array or
    * cannot be parsed.
    */
   private String suggestion;
   private String overallSuggestion;
   private String comprehensiveSuggestion;
   

   public FetalHeartUploadTask(PersonTaiXinInfo info,
         Context context) {
      super();
      this.info = info;
      this.context = context;
      // Shown before execute() runs, so the task must be built where a dialog can be displayed;
      // both branches of handleResponse dismiss it.
      dialog=new LoadingDialog(context);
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
    * Worker-thread step; params are ignored and the reading comes from info.
    */
   protected String upload(String... params) {
      client = new HealthServiceClient();
      return client.addCardiacData(info);
   }

   protected void handleResponse(String result) {
      super.onPostExecute(result);
      // -1 is the client's failure marker; the dialog closes and nothing is saved or broadcast.
      if("-1".equals(result)){
         Toast.makeText(context, "上传失败,请重新上传", Toast.LENGTH_SHORT).show();
         dialog.dismiss();
      }else {

         try {
            //解析获取的评价数据
            JSONArray jsonArray = new JSONArray(result);
            // Each object overwrites all three fields, so with several objects the last one wins.
            for (int i = 0; i < jsonArray.length(); i++) {
               JSONObject object = jsonArray.getJSONObject(i);
               suggestion =  object.getString("Suggest");
               overallSuggestion = object.getString("Results");
               comprehensiveSuggestion = object.getString("Comprehensive");
            }

         } catch (Exception e) {
            // Parse errors are only logged; the saving below still runs with whatever the fields
            // hold, possibly null.
            e.printStackTrace();

         }

      // 保存建议值、本次测量值和测量时间
      PreferenceUtils.putString(context, "胎心仪本次建议", suggestion);
      PreferenceUtils.putString(context, "胎心仪总体建议", overallSuggestion);
      PreferenceUtils.putString(context, "胎心仪综合建议", comprehensiveSuggestion);
      // Key is the client id followed by 胎心, e.g. client id 12 gives 12胎心.
      PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId+
            "胎心", info.getCardiac());
      // split(" ")[0] keeps the text before the first space, so a date and time joined by a space
      // are stored as the date only.
      PreferenceUtils.putString(context, DeviceFeedbackActivity.clientId +
            DeviceFeedbackActivity.deviceName+"时间", info.getDatadate().split(" ")[0]);

      //保存到数据库HealthDataStore中
         String mDescription = "胎心-" + info.getCardiac();
         // "3" is the category code passed for this reading; the full date-time string goes into
         // the record.
         HealthRecord record = new HealthRecord(
               DeviceFeedbackActivity.clientId, "3",
               mDescription, info.getDatadate());
         HealthDataStore hds = new HealthDataStore(context);
         hds.save(record);

         // 弹出提示语
         Toast.makeText(context,"上传成功", Toast.LENGTH_SHORT).show();
         dialog.dismiss();

         //刷新首页界面的监护数据
         Intent intent = new Intent();
         // Three separate actions are sent so that receivers listening for any one of them can
         // reload.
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
