// Stands for the RongCloud SDK (io.rong.imkit.fragment.ConversationListFragment): the user's
// conversations with their last message; a tap opens the conversation.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrevik.homepatient.R;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationListFragment extends Fragment {
    private final List<Message> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Message m = conversations.get(position);
            RongIM.getInstance().startConversation(getContext(), m.getConversationType(), m.getTargetId(), title(m));
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reloads the list from the server. */
    @SuppressWarnings("unchecked")
    public void refresh() {
        RongIMClient.getConversationList(result -> {
            if (adapter == null) return;
            conversations.clear();
            conversations.addAll(result);
            adapter.clear();
            for (Message m : result) {
                IContainerItemProvider.MessageProvider provider = RongIM.getProvider(m.getContent());
                CharSequence summary = provider != null ? provider.getContentSummary(m.getContent())
                        : m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent() : "";
                // Each row is plain text: the title, then the message summary. The real
                // conversation list also shows an avatar, the time and an unread count.
                adapter.add(title(m) + "\n" + summary);
            }
        });
    }

    private static String title(Message m) {
        UserInfo user = RongIM.getUserInfo(m.getTargetId());
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : m.getTargetId();
    }
}
