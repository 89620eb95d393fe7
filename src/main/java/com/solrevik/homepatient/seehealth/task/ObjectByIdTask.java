/*
 * Sends a sort query to the server on a worker thread and returns the reply to a Handler as a
 * JSONObject. The constructor opens the loading dialog, and onObjectResult closes it. When a
 * handler is set, every outcome sends exactly one message.
 */
package com.solrevik.homepatient.seehealth.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the drug sorts that a JSON query asks for. resultType picks the message what used for the parsed object.
 */
public class ObjectByIdTask extends AsyncTask<String, Void, String> {
    String result = "";
    Handler handler;
    Context context;
    /**
     * Only the value 1 is special: it sends the parsed object as what 0, while any other value,
     * such as 2, sends it as what 1.
     */
    int resultType;
    String sortQuery;
    LoadingDialog progressDialog;

    public ObjectByIdTask(Handler handler, Context context, String sortQuery, int resultType) {
        this.context = context;
        this.handler = handler;
        this.resultType = resultType;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
        // sortQuery is only read in doInBackground, which runs after execute, so setting it after
        // the dialog is shown still works.
        this.sortQuery = sortQuery;
    }

    @Override
    protected String doInBackground(String... params) {
        result = new HealthServiceClient().getListForServer(sortQuery);
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        onObjectResult(s);
    }

    protected void onObjectResult(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // The "-1" reply goes out as what 0 with the String "-1" in obj. With resultType 1 a
        // successful reply also uses what 0, so the receiver must check whether obj is a
        // JSONObject, a String or null.
        if (s.equals("-1")) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(0, s));
            }
        } else {
            if (handler != null) {
                try {
                    JSONObject obj = new JSONObject(s);
                    if (resultType == 1) {
                        handler.sendMessage(handler.obtainMessage(0, obj));
                    } else {
                        handler.sendMessage(handler.obtainMessage(1, obj));
                    }
                } catch (JSONException e) {
                    // A parse failure is logged and sent as a null obj with what 0.
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(0, null));
                }
            }
        }
    }
}
