/*
 * Fetches one item by drug id and parent id on a worker thread and sends the reply to a Handler,
 * always as what 0. The constructor shows the loading dialog, and onObjectResult dismisses it
 * before routing the reply.
 */
package com.solrevik.homepatient.seehealth.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;

import org.json.JSONObject;

public class PairObjectTask extends AsyncTask<String, Void, String> {
    String result = "";
    Handler handler;
    Context context;
    String drugId;
    String parentId;
    LoadingDialog progressDialog;

    public PairObjectTask(Handler handler, Context context, String drugId, String parentId) {
        this.context = context;
        this.handler = handler;
        this.drugId = drugId;
        this.parentId = parentId;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // drugId and parentId are passed to getInfoById in that order.
        result = new HealthServiceClient().getInfoById(drugId, parentId);
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        onObjectResult(s);
    }

    protected void onObjectResult(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // "-1" goes out as the String itself in obj and a parsed reply as a JSONObject, so
        // receivers must test the type of obj before casting.
        if (s.equals("-1")) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(0, s));
            }
        } else {
            if (handler != null) {
                try {
                    JSONObject obj = new JSONObject(s);
                    handler.sendMessage(handler.obtainMessage(0, obj));
                } catch (Exception e) {
                    // Parse errors are logged and sent as a null obj.
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(0, null));
                }
            }
        }
    }
}
