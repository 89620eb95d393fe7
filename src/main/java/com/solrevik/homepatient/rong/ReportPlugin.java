/*
 * Adds a "发送报告" plugin to the chat input bar that sends one of the user's reports as a chat
 * message. onClick records the current conversation type and target id from the extension. It then
 * opens MyCasesActivity with picReport=1 under request code 201. onActivityResult handles code 201
 * with an OK result and data: it copies the chosen ReportEntity into a ReportMessage and sends it
 * to the conversation recorded in onClick. Those two fields are the only state shared between the
 * calls, so onClick must come first.
 */
package com.solrevik.homepatient.rong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solrevik.homepatient.activity.health.MyCasesActivity;
import com.solrevik.homepatient.entity.ReportEntity;
import com.solrevik.homepatient.entity.ReportMessage;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ReportPlugin extends FilePlugin {

    /**
     * Set in onClick and read in onActivityResult to address the message.
     */
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public String obtainTitle(Context context) {
        return "发送报告";
    }

    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        Intent intent = new Intent(currentFragment.getContext(), MyCasesActivity.class);  //选择要发送的报告
        intent.putExtra("picReport", 1);
        // Request code 201 is the value onActivityResult checks before handling the result.
        extension.startActivityForPluginResult(intent, 201, this);
    }

    // 选择报告后返回，把所选报告作为消息发送到当前会话
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 201) {
            if (resultCode == Activity.RESULT_OK) {// 如果返回数据
                if (data != null) {
                    ReportMessage reportMessage = new ReportMessage();
                    // The picked report is returned as a parcelable under the "common_model" key.
                    ReportEntity reportEntity = data.getParcelableExtra("common_model");
                    String caseTypeName;
                    // Report type "2" maps to 检查报告 and "1" to 体检报告; any other value, including
                    // null, maps to 电子病历.
                    if ("2".equals(reportEntity.getReportType())) {
                        caseTypeName = "检查报告";
                    } else if ("1".equals(reportEntity.getReportType())) {
                        caseTypeName = "体检报告";
                    } else {
                        caseTypeName = "电子病历";
                    }
                    reportMessage.setCaseId(reportEntity.getId());
                    reportMessage.setUserId(reportEntity.getUserId());
                    reportMessage.setCaseTypeName(caseTypeName);
                    reportMessage.setSymptomDescription(reportEntity.getSymptomDescription());
                    reportMessage.setLinkPath(reportEntity.getLinkPath());
                    reportMessage.setPicturePath(reportEntity.getPicturePath());
                    reportMessage.setReportType(reportEntity.getReportType());
                    // The report's analysis content goes into the message's content field.
                    reportMessage.setContent(reportEntity.getAnalysisContent());
                    reportMessage.setVisitingTime(reportEntity.getVisitingTime());

                    // Addressed with the target and type captured in the most recent onClick.
                    Message myMessage = Message.obtain(targetId, conversationType, reportMessage);
                    // "收到一条新的报告" is passed as the push text with null push data; every callback is
                    // empty, so neither progress nor failure reaches the user.
                    RongIM.getInstance().sendMessage(myMessage, "收到一条新的报告", null, new IRongCallback.ISendMediaMessageCallback() {
                        @Override
                        public void onProgress(Message message, int progress) {

                        }

                        @Override
                        public void onCanceled(Message message) {

                        }

                        @Override
                        public void onAttached(Message message) {

                        }

                        @Override
                        public void onSuccess(Message message) {

                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
            }
        }
    }

}
