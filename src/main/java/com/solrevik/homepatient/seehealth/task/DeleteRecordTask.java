/*
 * Asks the server to remove one attachment record and, on success, tells a Handler which list
 * position to drop. The constructor shows the loading dialog, and onDeleteResult closes it on the
 * main thread before checking the reply.
 */
package com.solrevik.homepatient.seehealth.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteRecordTask extends AsyncTask<String, Void, String> {
    String result = "";
    Handler handler;
    Context context;
    String recordId;
    LoadingDialog progressDialog;
    /**
     * Not sent to the server; it is only echoed back in the success message so the caller can
     * update its list.
     */
    int position;

    public DeleteRecordTask(Handler handler, Context context, String recordId, int position) {
        this.context = context;
        this.handler = handler;
        this.recordId = recordId;
        this.position = position;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        result = new HealthServiceClient().removeAttachment(recordId);
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        onDeleteResult(s);
    }

    protected void onDeleteResult(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // A "-1" reply sends nothing and shows no toast.
        if (!s.equals("-1")) {
            if (handler != null) {
                try {
                    JSONObject obj = new JSONObject(s);
                    String success = obj.getString("success");
                    // The reply must be a JSON object whose "success" value reads as the exact
                    // string "true". For example, {"success":true} sends what 2 with the position
                    // boxed as an Integer, while {"success":false} shows the failure toast. A
                    // missing key or a non-JSON reply is only logged.
                    if (success.equals("true")) {
                        handler.sendMessage(handler.obtainMessage(2, position));
                    } else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
