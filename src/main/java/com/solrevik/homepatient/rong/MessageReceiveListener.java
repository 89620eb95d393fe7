/*
 * Logs each received message with the remaining-count argument, the target id and the sender id,
 * then returns false.
 */
package com.solrevik.homepatient.rong;

import com.solrevik.homepatient.retrofit.util.DebugLog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MessageReceiveListener implements RongIMClient.OnReceiveMessageListener {

    String TAG = MessageReceiveListener.class.getSimpleName();

    @Override
    public boolean onReceived(Message message, int left) {
        DebugLog.log(TAG,left + " onReceived " + message.getTargetId() + "  " + message.getSenderUserId());

        return false;
    }

}
