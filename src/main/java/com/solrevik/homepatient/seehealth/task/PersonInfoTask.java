/*
 * Queries a patient's basic information on a worker thread and caches the first returned patient's
 * fields in preferences. It then either notifies a Handler or opens the add-device page. The
 * constructor shows the loading dialog, and onPersonResult, reached from onPostExecute on the main
 * thread, dismisses it before anything else. ColorUtils.fromJson maps the reply to PersonInfo, and
 * only the first entry of its data list is used.
 */
package com.solrevik.homepatient.seehealth.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.solrevik.homepatient.seehealth.dialog.LoadingDialog;
import com.solrevik.homepatient.seehealth.javabean.PersonInfo;
import com.solrevik.homepatient.seehealth.network.HealthServiceClient;
import com.solrevik.homepatient.seehealth.utils.AppHelper;
import com.solrevik.homepatient.seehealth.utils.ColorUtils;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;

/**
 * 病人基本信息
 */
public class PersonInfoTask extends AsyncTask<String, Void, String> {
    String result = "";
    Handler handler;
    Context context;
    private String customerId;
    private String name;
    private String phone;
    String cardNum;
    String urlStr;
    LoadingDialog progressDialog;

    /**
     * The five values are passed unchanged to getClientModelByGuid, in this order.
     */
    public PersonInfoTask(Handler handler, Context context, String customerId, String name, String phone,
                          String cardNum, String urlStr) {
        this.context = context;
        this.handler = handler;
        this.customerId = customerId;
        this.name = name;
        this.phone = phone;
        this.cardNum = cardNum;
        this.urlStr = urlStr;
        progressDialog = new LoadingDialog(context);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        result = new HealthServiceClient().getClientModelByGuid(customerId, name, phone, cardNum, urlStr);
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        onPersonResult(s);
    }

    /**
     * 查询病人基本信息
     */
    protected void onPersonResult(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // A "-1" reply shows the failure toast and caches nothing.
        if (s.equals("-1")) {
            Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
        } else {
            PersonInfo person = ColorUtils.fromJson(s, PersonInfo.class);
            // Caching and the follow-up step need a non-null PersonInfo with at least one data
            // entry; otherwise only the missing-info toast is shown. Entries beyond the first are
            // ignored.
            if (person != null && person.data != null &&
                    person.data.size() > 0) {
                //缓存病人信息
                PreferenceUtils.putString(context, "Customer_ID", person.data.get(0).Customer_ID);
                // All five cached values come from the same first entry, so they always describe
                // one patient.
                PreferenceUtils.putString(context, "Customer_Name", person.data.get(0).Customer_Name);
                PreferenceUtils.putString(context, "Gender", person.data.get(0).Gender);
                PreferenceUtils.putString(context, "Birth", person.data.get(0).Birth);
                PreferenceUtils.putString(context, "Phone_Number", person.data.get(0).Phone_Number);
                // With a handler, the raw JSON string goes out as what 1. Without one, the
                // add-device page is opened directly with the cached phone number.
                if (handler != null) {
                    // The receiver gets the reply text, not the parsed PersonInfo, and must parse
                    // it again if it needs the fields.
                    handler.sendMessage(handler.obtainMessage(1, s));
                } else {
                    AppHelper.openPage(context, person.data.get(0).Phone_Number, AppHelper.PAGE_ADD_DEVICE);
                }
            } else {
                Toast.makeText(context, "用户信息缺失", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
