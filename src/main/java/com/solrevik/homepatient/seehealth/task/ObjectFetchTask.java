/*
 * Looks up a record by id, name and search word on a worker thread and passes the reply to a
 * Handler. All three outcomes use what 1: the String "-1", the parsed JSONObject, or null when
 * parsing fails, so the receiver tells them apart by the type of obj. The constructor shows the
 * loading dialog, and onObjectResult dismisses it first.
 */
package com.solrevik.homepatient.seehealth.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;

import org.json.JSONObject;

public class ObjectFetchTask extends AsyncTask<String, Void, String> {
    String result = "";
    Handler handler;
    Context context;
    String id;
    String name;
    String searchWord;
    LoadingDialog progressDialog;

    public ObjectFetchTask(Handler handler, Context context, String id, String name, String searchWord) {
        this.context = context;
        this.handler = handler;
        this.id = id;
        this.name = name;
        this.searchWord = searchWord;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // The three values go to getInfoByIdOrName unchanged, in the order id, name, searchWord.
        result = new HealthServiceClient().getInfoByIdOrName(id, name, searchWord);
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        onObjectResult(s);
    }

    /**
     * 返回普通查询对象
     */
    protected void onObjectResult(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        if (s.equals("-1")) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1, s));
            }
        } else {
            if (handler != null) {
                try {
                    // Only a JSON object is accepted; a reply that is a JSON array fails here and
                    // is reported as null.
                    JSONObject obj = new JSONObject(s);
                    handler.sendMessage(handler.obtainMessage(1, obj));
                } catch (Exception e) {
                    // A parse failure is logged and sent as a null obj.
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(1, null));
                }
            }
        }
    }
}
