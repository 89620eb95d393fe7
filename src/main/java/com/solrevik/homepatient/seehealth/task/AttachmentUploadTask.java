/*
 * Uploads one patient attachment on a worker thread and reports the server's reply string to a
 * Handler. The constructor shows the loading dialog. onUploadResult, called from onPostExecute on
 * the main thread, dismisses it.
 */
package com.solrevik.homepatient.seehealth.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.javabean.UploadClientAttachmentInfo;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;

/**
 * 病人上传资料
 */
public class AttachmentUploadTask extends AsyncTask<String, Void, String> {
    UploadClientAttachmentInfo attachment;
    /**
     * Holds the last reply and is assigned on the worker thread in doInBackground.
     */
    String result = "";
    Handler handler;
    Context context;
    LoadingDialog progressDialog;

    public AttachmentUploadTask(Handler handler, Context context, UploadClientAttachmentInfo attachment) {
        this.context = context;
        this.attachment = attachment;
        this.handler = handler;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        result = new HealthServiceClient().uploadClientAttachment(attachment);
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        onUploadResult(s);
    }

    protected void onUploadResult(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // Both reported outcomes use what 0 and put the raw reply in obj, so the receiver tells
        // them apart by comparing obj with "-1" or "1". A "-1" reply also shows the failure toast.
        if (s.equals("-1")) {
            Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(0, s));
            }
        } else {
            // Any reply other than "-1" or "1" dismisses the dialog and sends nothing.
            if (s.equals("1")) {
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(0, s));
                }
            }
        }

    }
}
