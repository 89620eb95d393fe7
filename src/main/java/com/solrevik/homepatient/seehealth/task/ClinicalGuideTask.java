/*
 * Loads one clinical guide by id on a worker thread. It turns the first element of the JSON array
 * reply into a ClinicalGuideDetialInfo and sends it to a Handler as what 0. The constructor shows
 * the loading dialog, and onGuideResult dismisses it before routing the reply, so the dialog
 * closes on every path. Failures never reach the handler and only show a toast.
 */
package com.solrevik.homepatient.seehealth.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.javabean.ClinicalGuideDetialInfo;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 临床指南详情
 */
public class ClinicalGuideTask extends AsyncTask<String, Void, String> {
    String result = "";
    Handler handler;
    Context context;
    private String guideId;
    LoadingDialog progressDialog;

    public ClinicalGuideTask(Handler handler, Context context, String guideId) {
        this.context = context;
        this.handler = handler;
        this.guideId = guideId;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // The reply is also kept in result, which is written on the worker thread.
        result = new HealthServiceClient().getLcGuideById(guideId);
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        onGuideResult(s);
    }

    /**
     * Main-thread result handler. "-1" or an unreadable guide only shows the no-data toast.
     */
    protected void onGuideResult(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        if (s.equals("-1")) {
            Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();
        } else {
            // With a null handler nothing is parsed, so even an unreadable reply shows no toast.
            if (handler != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    // Only the first guide in the array is used. An empty array or any missing key
                    // throws JSONException, which is logged and shown as the no-data toast.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // The six keys are read by exact name, and each must exist in the first
                    // element or the whole guide is dropped. The six values are passed to the
                    // ClinicalGuideDetialInfo constructor in this order.
                    String title = jsonObject.getString("Guide_Title");
                    String author = jsonObject.getString("Guide_Author");
                    String source = jsonObject.getString("Data_Source");
                    String contents = jsonObject.getString("Contents");
                    String fileName = jsonObject.getString("File_Name");
                    String pdfAccess = jsonObject.getString("pdfAccess");
                    ClinicalGuideDetialInfo info = new ClinicalGuideDetialInfo(title, author, source, contents, fileName, pdfAccess);
                    handler.sendMessage(handler.obtainMessage(0, info));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
