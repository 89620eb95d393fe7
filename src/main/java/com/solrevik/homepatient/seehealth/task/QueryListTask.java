/*
 * Loads a customer's uploaded attachments on a worker thread and sends the reply, parsed as a JSON
 * array, to a Handler as what 0. The constructor shows the loading dialog, and onQueryResult
 * dismisses it on the main thread.
 */
package com.solrevik.homepatient.seehealth.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;

import org.json.JSONArray;
import org.json.JSONException;

public class QueryListTask extends AsyncTask<String, Void, String> {
    String result = "";
    Handler handler;
    Context context;
    String customerId;
    LoadingDialog progressDialog;

    public QueryListTask(Handler handler, Context context, String customerId) {
        this.context = context;
        this.handler = handler;
        this.customerId = customerId;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        result = new HealthServiceClient().getClientAttachment(customerId);
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        onQueryResult(s);
    }

    protected void onQueryResult(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // Both conditions must hold; a "-1" reply or a null handler ends here with only the dialog
        // dismissed. Otherwise exactly one message is sent, holding the array, or null when
        // parsing fails.
        if (!s.equals("-1") && handler != null) {
            try {
                JSONArray arr = new JSONArray(s);
                handler.sendMessage(handler.obtainMessage(0, arr));
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(0, null));
            }
        }
    }
}
