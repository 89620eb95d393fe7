/*
 * Loads the department list on a worker thread and hands it, parsed as a JSON array, to a Handler
 * as what 1. The constructor shows the loading dialog, and onListResult dismisses it before
 * examining the reply.
 */
package com.solrevik.homepatient.seehealth.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;

import org.json.JSONArray;

/**
 * 查询科室列表
 */
public class ListFetchTask extends AsyncTask<String, Void, String> {
    String result = "";
    Handler handler;
    Context context;
    LoadingDialog progressDialog;

    public ListFetchTask(Handler handler, Context context) {
        this.context = context;
        this.handler = handler;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();

    }

    @Override
    protected String doInBackground(String... params) {
        result = new HealthServiceClient().getLcDepartment();
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        onListResult(s);
    }

    protected void onListResult(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // A "-1" reply sends nothing to the handler.
        if (s.equals("-1")) {
            if (handler != null) {
            }
        } else {
            if (handler != null) {
                try {
                    JSONArray arr = new JSONArray(s);
                    handler.sendMessage(handler.obtainMessage(1, arr));
                } catch (Exception e) {
                    // A reply that fails to parse is only logged and no message is sent, so the
                    // receiver hears nothing for it.
                    e.printStackTrace();
                }
            }
        }
    }
}
