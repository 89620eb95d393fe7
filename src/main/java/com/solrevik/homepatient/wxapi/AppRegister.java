/*
 * Responds to any broadcast by creating the WeChat API with the receiving context and registering
 * the app id held in UserSession.
 */
package com.solrevik.homepatient.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrevik.homepatient.util.UserSession;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		WXAPIFactory.createWXAPI(context, UserSession.wxAppId,false).registerApp(UserSession.wxAppId);
	}
}
