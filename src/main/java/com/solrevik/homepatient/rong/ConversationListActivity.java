package com.solrevik.homepatient.rong;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.util.SpUtils;

import butterknife.BindView;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;

/**
 * 会话列表: the user's chats, each with its last message; connects first when disconnected.
 */
public class ConversationListActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView mTextViewTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation_list;
    }

    @Override
    public void initViews() {
        final ConversationListFragment fragment = new ConversationListFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.conversation_list, fragment).commit();
        connectWithSavedToken(this, fragment::refresh);
    }

    /**
     * Connects the chat client with the token saved at sign-in when it is disconnected and a token
     * is saved; onConnected, when given, runs once it is connected. Errors are dropped.
     */
    public static void connectWithSavedToken(Context context, final Runnable onConnected) {
        String token = SpUtils.get(context, PrefKeys.RONG_CLOUD_TOKEN, null);
        if (RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED
                && !TextUtils.isEmpty(token)) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(Object userId) {
                    if (onConnected != null) {
                        onConnected.run();
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }

                @Override
                public void onTokenIncorrect() {
                }
            });
        }
    }

    @Override
    public void initListeners() {

    }
}
