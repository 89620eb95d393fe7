/*
 * Looks up guides for a department and a disease on a worker thread and sends the reply, parsed as
 * a JSON array, to a Handler as what 0. The constructor shows the loading dialog, and onListResult
 * dismisses it.
 */
package com.solrevik.homepatient.seehealth.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;

import org.json.JSONArray;

/**
 * 指南查询
 */
public class QueryTwoKeyTask extends AsyncTask<String, Void, String> {
    String result = "";
    Handler handler;
    Context context;
    private String diseaseId;
    private String departmentId;
    LoadingDialog progressDialog;

    /**
     * Argument order is departmentId then diseaseId, the same as the client call takes them.
     */
    public QueryTwoKeyTask(Handler handler, Context context, String departmentId, String diseaseId) {
        this.context = context;
        this.handler = handler;
        this.diseaseId = diseaseId;
        this.departmentId = departmentId;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        result = new HealthServiceClient().getLcGuide(departmentId, diseaseId);
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        onListResult(s);
    }

    protected void onListResult(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // Both "-1" and an empty reply count as no result. With a handler set, every case sends
        // one message with what 0. It holds the array on success, or null for "-1", an empty reply
        // or an unparsable one, so a null obj is the single no-data signal.
        if (!s.equals("-1") && !s.equals("")) {
            if (handler != null) {
                try {
                    JSONArray arr = new JSONArray(s);
                    handler.sendMessage(handler.obtainMessage(0, arr));
                } catch (Exception e) {
                    e.printStackTrace();
                    // an unparsable reply counts as no result
                    handler.sendMessage(handler.obtainMessage(0, null));
                }
            }
        } else {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(0, null));
            }
        }
    }
}
