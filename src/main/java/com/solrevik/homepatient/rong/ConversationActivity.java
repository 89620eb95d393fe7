/*
 * Shows one chat with the peer named in the launching Uri. It first reads the target id and
 * conversation type from that Uri, then either adds the chat fragment at once or first connects
 * with the token saved in preferences and adds the fragment from the connect callback. The
 * activity also registers itself as the chat kit's user-info provider and installs a typing-status
 * listener. That listener posts codes 0 to 2 to a handler, which swaps the title between the
 * target id and the typing or talking hint. Both global registrations are cleared in onDestroy,
 * and resume and pause toggle AppState.chatInForeground.
 */
package com.solrevik.homepatient.rong;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.MainActivity;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.config.AppState;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.util.AvatarUploader;
import com.solrevik.homepatient.util.SpUtils;
import com.solrevik.homepatient.util.UserSession;
import com.solrevik.homepatient.ui.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;
import java.util.Locale;

/**
 * 会话界面。
 */

public class ConversationActivity extends BaseActivity implements RongIM.UserInfoProvider {

    /**
     * Tag for the log lines written by the connect callbacks.
     */
    private String TAG = ConversationActivity.class.getSimpleName();

    /**
     * Read from the "targetId" query parameter; it is the default title and is matched against the
     * userId of typing events.
     */
    private String targetId;// 当前会话的 targetId。
    /**
     * Taken from the Uri's last path segment in upper case, so
     * ".../conversation/private?targetId=123" gives PRIVATE.
     */
    private Conversation.ConversationType conversationType;
    private final String typingHint = "对方正在输入...";
    private final String talkingHint = "对方正在讲话...";
    /**
     * Title changes from the typing listener go through this handler, which is built on the thread
     * running initViews.
     */
    private Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.conversation;
    }

    @Override
    public void initViews() {
        // Must run before handleIntent, because handleIntent passes conversationType and targetId
        // on to showConversationFragment.
        initFromIntent(getIntent());
        handleIntent(getIntent());
        // Lets getUserInfo below supply the current user's own name and avatar to the chat kit.
        RongIM.setUserInfoProvider(this,true);
        // Code 0 restores the title to targetId, 1 shows the typing hint and 2 the talking hint;
        // other codes change nothing, and returning true marks the message as handled.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: //清除输入状态
                        ConversationActivity.this.setTitleText(targetId);
                        break;
                    case 1: //对方正在输入
                        ConversationActivity.this.setTitleText(typingHint);
                        break;
                    case 2: //对方正在讲话
                        ConversationActivity.this.setTitleText(talkingHint);
                        break;
                }
                return true;
            }
        });
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String userId, Collection<TypingStatus> collection) {
                // Events for other conversations or other users are ignored.
                if (type.equals(ConversationActivity.this.conversationType) && userId.equals(ConversationActivity.this.targetId)) {
                    // An empty collection means the peer stopped, so the title is reset; otherwise
                    // only the first status is examined.
                    if (collection.size() > 0) {
                        String typingType = collection.iterator().next().getTypingContentType();
                        // The content type is compared with the MessageTag values of TextMessage
                        // and VoiceMessage; any other type posts nothing and leaves the title as
                        // it is.
                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                        if (typingType.equals(textTag.value())) { //对方正在输入
                            ConversationActivity.this.handler.sendEmptyMessage(1);
                        } else if (typingType.equals(voiceTag.value())) { //对方正在讲话
                            ConversationActivity.this.handler.sendEmptyMessage(2);
                        }
                    } else {
                        ConversationActivity.this.handler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    @Override
    public void initListeners() {

    }

    /**
     * 从 Intent 的 Uri 中读取会话 Id 和会话类型
     */
    private void initFromIntent(Intent intent) {
        Uri uri = intent.getData();
        targetId = uri.getQueryParameter("targetId");//获取会话 Id。
        // For example, the last segment "group" becomes GROUP; a segment with no matching enum
        // constant makes valueOf throw.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));//获取会话类型
        setTitleText(targetId);
    }

    /**
     * 根据 Intent 和连接状态，决定先连接服务器还是直接显示会话页面
     *
     * @param intent 打开会话页面的 Intent
     */
    private void handleIntent(Intent intent) {
        // Without data nothing is connected or shown, so the page stays empty.
        if (intent == null || intent.getData() == null)
            return;
        /**推送通知时弹出会话*/
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null) {
            //isFromPush = true：推送消息
            //isFromPush = false：正常状态打开的会话界面
            if (intent.getData().getQueryParameter("isFromPush").equals("true")) {
                // A page opened from a push always reconnects with the saved token, and the
                // fragment is added only from the connect callback.
                connectWithSavedToken();
            } else {
                // When opened normally while disconnected, a system-conversation path only shows a
                // toast and stops; any other path connects first.
                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                    if (intent.getData().getPath().contains("conversation/system")) {
                        Toast.makeText(this, "拒绝连接", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        connectWithSavedToken();
                    }
                } else {
                    //已连接，直接显示会话界面（系统会话除外）
                    if (!intent.getData().getPath().contains("conversation/system")) {
                        // Already connected: the fragment is added at once, except for
                        // system-conversation paths, which leave the page empty.
                        showConversationFragment(conversationType, targetId);
                    }
                }
            }
        } else {
            // A non-"rong" scheme or a missing isFromPush parameter lands here. When disconnected,
            // it connects after a 300 ms delay; otherwise it shows the chat directly.
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                //未连接时延迟 300 毫秒再连接
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        /*连接融云服务器。*/
                        connectWithSavedToken();
                    }
                }, 300);
            } else {
                showConversationFragment(conversationType, targetId);
            }
        }
    }

    /**
     * A missing or empty token only shows a toast, so no fragment is ever added on this path.
     */
    private void connectWithSavedToken() {
        // 从本地sp中获取token
        String token = SpUtils.get(this, PrefKeys.RONG_CLOUD_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showShort(this, "Token不存在，请重新登录");
        } else {
            // 连接融云服务器时必须传入token
            connect(token);
        }
    }

    /**
     * 加载会话页面 ConversationFragment
     *
     * @param mConversationType 会话类型
     * @param mTargetId         会话Id
     */
    private void showConversationFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        // The read-only flag comes from the "finish" extra (default false). It must be set before
        // the fragment builds its view, because onCreateView reads it.
        ReadOnlyConversationFragment fragment = new ReadOnlyConversationFragment();
        fragment.setReadOnly(getIntent().getBooleanExtra("finish", false));
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added rather than replaced, so each call puts another fragment into
        // R.id.conversation. commitAllowingStateLoss lets the commit go through even if it runs
        // after the activity's state was saved.
        transaction.add(R.id.conversation, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 使用 token 连接融云服务器，连接成功或出错后显示会话页面。
     *
     * @param token 用户身份令牌（Token）。
     */
    private void connect(String token) {
        // A successful connect and a general error both end by showing the fragment; an incorrect
        // token only logs, leaving the page empty.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            /**
             * 连接服务器成功
             *
             * @param userId 当前用户 Id
             */
            @Override
            public void onSuccess(Object userId) {
                // The user id arrives as Object and is cast to String before being logged.
                onConnected((String) userId);
            }

            /**
             * 连接服务器失败
             *
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "---onError--" + errorCode);
                showConversationFragment(conversationType, targetId);
            }

            /**
             * token 错误
             */
            @Override
            public void onTokenIncorrect() {
                Log.e(TAG, "---onTokenIncorrect--");
            }

            /**
             * 连接成功后加载会话页面
             */
            public void onConnected(String userId) {
                Log.i(TAG, "---onSuccess--" + userId);

                showConversationFragment(conversationType, targetId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppState.chatInForeground is true only while this page is in the foreground.
        AppState.chatInForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause, so the flag is true only between onResume and onPause.
        AppState.chatInForeground = false;
    }

    @Override
    protected void onDestroy() {
        // The provider and the typing listener are global, so a closed page lets go of them.
        RongIM.setUserInfoProvider(null, true);
        RongIMClient.setTypingStatusListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a page started with the "from_jpush" extra opens MainActivity as a fresh task,
        // clearing the old one, then finishes and consumes the key. Every other case falls through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getBooleanExtra("from_jpush", false)) {
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(this, MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                    finish();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the current user's saved name (or phone if the name is empty) and avatar when the
     * userId asked is the current user's chat id (the phone); other participants get null, so the
     * chat kit shows them by their own id.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        if (!TextUtils.equals(userId, UserSession.getInstance().getPhone(getActivity()))) {
            return null;
        }
        //使用本地保存的用户信息构造 UserInfo
        String userName;
        // An empty nickname falls back to the phone number, which is also the id being answered.
        if (TextUtils.isEmpty(UserSession.getInstance().getNickname(getActivity()))) {
            userName = UserSession.getInstance().getPhone(getActivity());
        } else {
            userName = UserSession.getInstance().getNickname(getActivity());
        }
        String avatarUrl = UserSession.getInstance().getAvatarUrl(getActivity());
        // A relative avatar path has any uploadUrl text stripped and is then prefixed with
        // uploadUrl once, so "a/1.png" becomes uploadUrl + "a/1.png"; http and https URLs are kept
        // unchanged.
        if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.startsWith("http://") && !avatarUrl.startsWith("https://")) {
            String relativePath = avatarUrl.replace(AvatarUploader.uploadUrl,"");
            avatarUrl = AvatarUploader.uploadUrl + relativePath;
        }
        return new UserInfo(userId, userName, Uri.parse(avatarUrl));
    }

}
