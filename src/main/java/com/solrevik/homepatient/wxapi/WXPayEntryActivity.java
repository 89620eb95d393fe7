/*
 * Receives payment results from the WX SDK and forwards them to PayActivity. onCreate and
 * onNewIntent both hand the current intent to IWXAPI.handleIntent, which calls onResp on this
 * activity. onResp logs the code, converts it to a status value, starts PayActivity and finishes,
 * so this screen lasts for only one callback.
 */
package com.solrevik.homepatient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.sign.PayActivity;
import com.solrevik.homepatient.retrofit.util.DebugLog;
import com.solrevik.homepatient.util.UserSession;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{


    /**
     * Created in onCreate, so onNewIntent depends on onCreate having run first.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_empty);

        wxApi = WXAPIFactory.createWXAPI(this, UserSession.wxAppId, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req)
    {

    }


    @Override
    public void onResp(BaseResp resp)
    {
        DebugLog.log("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        // Codes other than 0, -2, -4 and -5 leave this empty, so the second log line shows a blank
        // message.
        String errorResult = "";
        switch (resp.errCode)
        {
            case 0:
                errorResult = "支付成功";
                break;
            case -2:
                errorResult = "取消支付";
                break;
            case -4:
                errorResult = "未授权";
                break;
            case -5:
                errorResult = "非法操作";
                break;
            default:
                break;
        }

        DebugLog.log("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, 错误信息 = " + errorResult);
        // Only 0 maps to 99; every other code, cancel included, maps to -99, which PayActivity
        // receives as the "common_model" extra.
        int model = resp.errCode == 0 ? 99 : -99;
        // This is set before finish, so a caller that started this activity for a result sees
        // RESULT_OK only on success.
        if(resp.errCode == 0){
        	this.setResult(RESULT_OK);//支付成功 
        }
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("common_model", model);
        startActivity(intent);
        finish();
    }

}
