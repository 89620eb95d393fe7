/*
 * Fetches a customer's health data of one type on a worker thread and hands the reply, parsed as a
 * JSON array, to the caller's Handler on the main thread. The constructor shows a loading dialog
 * at once. doInBackground makes the network call, and onPostExecute forwards to onArrayResult,
 * which dismisses the dialog and routes the reply. Each message carries the caller-chosen
 * requestType as its what value.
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

public class ArrayFetchTask extends AsyncTask<String, Void, String> {
    private HealthServiceClient api;
    private String customerId;
    private String dataType;
    private Context context;
    private LoadingDialog progressDialog;
    Handler handler;
    /**
     * Used as the what of every message sent, so one Handler can tell this reply apart from others
     * it receives.
     */
    int requestType;

    public ArrayFetchTask(Handler handler, int requestType, String customerId, String dataType, Context context) {
        this.customerId = customerId;
        this.dataType = dataType;
        this.context = context;
        this.handler = handler;
        this.requestType = requestType;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        api = new HealthServiceClient();
        // customerId and dataType are forwarded unchanged, in order.
        return api.getHealthDataByCustomerId(customerId, dataType);
    }

    @Override
    protected void onPostExecute(String s) {
        onArrayResult(s);
    }

    /**
     * 返回数组结果
     */
    protected void onArrayResult(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // A "-1" reply only shows the failure toast, and the handler gets no message for it.
        if ("-1".equals(s)) {
            Toast.makeText(context, "获取失败,请重新获取", Toast.LENGTH_SHORT).show();
        } else {
            if (handler != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    handler.sendMessage(handler.obtainMessage(requestType, jsonArray));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a valid JSON array still sends a message with the same
                    // what but a null obj, so receivers must check obj for null.
                    handler.sendMessage(handler.obtainMessage(requestType, null));
                }
            }
        }
    }
}
