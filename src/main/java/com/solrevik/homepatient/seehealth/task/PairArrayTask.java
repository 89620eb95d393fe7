/*
 * Fetches a customer's health data of one type through getNewHealthDataByCustomerId. It hands the
 * reply, parsed as a JSON array, to a Handler with the caller's requestType as what. The
 * constructor shows the loading dialog, and onArrayResult dismisses it on the main thread.
 */
package com.solrevik.homepatient.seehealth.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;

import org.json.JSONArray;
import org.json.JSONException;

public class PairArrayTask extends AsyncTask<String, Void, String> {
    private HealthServiceClient api;
    private String customerId;
    private String dataType;
    private Context context;
    private LoadingDialog progressDialog;
    Handler handler;
    int requestType;

    public PairArrayTask(Handler handler, int requestType, String customerId, String dataType, Context context) {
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
        return api.getNewHealthDataByCustomerId(customerId, dataType);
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
        // A "-1" reply is dropped without a toast or a message. When a handler is set, any other
        // reply produces exactly one message: the array, or null if parsing fails.
        if (!"-1".equals(s)) {
            if (handler != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    handler.sendMessage(handler.obtainMessage(requestType, jsonArray));
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(requestType, null));
                }
            }
        }
    }
}
