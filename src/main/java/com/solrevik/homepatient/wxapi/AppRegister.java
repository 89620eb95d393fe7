/*
 * Responds to any broadcast by calling WXAPIFactory.createWXAPI with the receiving context and the
 * app id held in UserSession.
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
		WXAPIFactory.createWXAPI(context, UserSession.wxAppId,false);
	}
}
