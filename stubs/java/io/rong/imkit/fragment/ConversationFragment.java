// Stands for the RongCloud SDK (io.rong.imkit.fragment.ConversationFragment): one conversation's
// messages, drawn by the registered providers (text in a plain bubble), over the input bar.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrevik.homepatient.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements RongIMClient.Observer {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private RongExtension extension;
    private final MessageAdapter adapter = new MessageAdapter();

    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        extension = (RongExtension) view.findViewById(R.id.rc_extension);
        extension.bind(this, conversationType, targetId);
        ((ListView) view.findViewById(R.id.rc_list)).setAdapter(adapter);
        RongIMClient.addObserver(this);
        onChanged(conversationType, targetId);
        RongIMClient.loadHistory(conversationType, targetId);
        return view;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onChanged(Conversation.ConversationType type, String target) {
        if (type == conversationType && target.equals(targetId)) {
            adapter.messages = RongIMClient.getMessages(type, target);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    private static class MessageAdapter extends BaseAdapter {
        List<Message> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Message message = getItem(position);
            final UIMessage uiMessage = new UIMessage(message);
            Context context = parent.getContext();
            boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setGravity(sent ? Gravity.END : Gravity.START);
            row.setPadding(16, 8, 16, 8);
            // Each row shows only the sender's name, or the sender id when no name is known. The
            // real conversation page also shows the sender's avatar beside each message.
            UserInfo user = RongIM.getUserInfo(message.getSenderUserId());
            TextView name = new TextView(context);
            name.setText(user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : message.getSenderUserId());
            row.addView(name);
            final IContainerItemProvider.MessageProvider provider = RongIM.getProvider(message.getContent());
            View body;
            if (provider != null) {
                body = provider.newView(context, row);
                provider.bindView(body, position, message.getContent(), uiMessage);
                // Only taps reach the provider in this stub. The real conversation page also
                // passes long presses to the provider's onItemLongClick.
                body.setOnClickListener(v -> provider.onItemClick(v, position, message.getContent(), uiMessage));
            } else {
                TextView text = new TextView(context);
                text.setText(message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : "");
                text.setBackgroundResource(sent ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
                body = text;
            }
            row.addView(body);
            return row;
        }
    }
}
