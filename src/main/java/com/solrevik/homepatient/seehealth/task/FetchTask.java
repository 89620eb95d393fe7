/*
 * Sends an ECG result (customer id, start date, result text and image string) to the server in the
 * background and hands the reply to a caller-supplied Handler as a JSONArray. The constructor
 * stores the inputs and shows a loading dialog. doInBackground calls
 * HealthServiceClient.addEcgData, and onPostExecute routes the reply to handleResponse, which
 * closes the dialog before anything else.
 */
package com.solrevik.homepatient.seehealth.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 异步从网络获取数据
 */
public class FetchTask extends AsyncTask<String, Void, String> {
    private LoadingDialog progressDialog;// 进度条对话框
    private Context context;
    private HealthServiceClient client;
    Handler handler;
    /**
     * Message code put on the Handler message so the receiver can tell this reply apart.
     */
    int what;
    private String resultText;
    String startDate;
    String customerId;
    String ecgImage;

    public FetchTask(Handler handler, int what, String customerId,
   String startDate, String resultText, Context context, String ecgImage) {
      this.context = context;
      this.handler = handler;
      this.what = what;
      this.resultText = resultText;
      this.startDate = startDate;
      this.customerId = customerId;
    this.ecgImage=ecgImage;

      progressDialog = new LoadingDialog(context);
      progressDialog.show();
   }


   @Override
   protected String doInBackground(String... params) {
      return requestData(params);
   }

   @Override
   protected void onPostExecute(String result) {

      handleResponse(result);
   }

   /**
    * Worker-thread step; params are ignored and all inputs come from the constructor.
    */
   protected String requestData(String... params) {
      client = new HealthServiceClient();
      return client.addEcgData(customerId, startDate, resultText,ecgImage);
   }

   protected  void handleResponse(String response) {
      super.onPostExecute(response);
      progressDialog.dismiss();
      // -1 means the call failed; only a toast is shown and the handler gets no message.
      if ("-1".equals(response)) {
         Toast.makeText(context, "获取失败,请重新获取", Toast.LENGTH_SHORT).show();
      } else {

         // With a null handler a successful reply is dropped with no notice.
         if (handler != null) {
            try {
               JSONArray rs = new JSONArray(response);
               handler.sendMessage(handler.obtainMessage(what, rs));
            } catch (JSONException e) {
               e.printStackTrace();
               // A reply that is not a JSON array still produces a message, with a null obj, so
               // the receiver must check for it.
               handler.sendMessage(handler.obtainMessage(what, null));
            }
         }
      }
   }

}
