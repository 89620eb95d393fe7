// Stands for the RongCloud SDK (io.rong.imkit.RongExtension): the conversation's input bar. It
// sends what is typed as a text message, tells the peer the user is typing, and opens the plugin
// panel that the registered extension modules list.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.homepatient.R;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private final EditText input;
    private final View pluginToggle;
    private final ViewGroup pluginPanel;
    private final Map<Integer, IPluginModule> pendingPlugins = new HashMap<>();
    private boolean emoticonEnabled = true;
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.rc_ext_extension_bar, this);
        input = (EditText) findViewById(R.id.rc_edit_text);
        pluginToggle = findViewById(R.id.rc_plugin_toggle);
        pluginPanel = (ViewGroup) findViewById(R.id.rc_plugin_layout);
        findViewById(R.id.rc_emoticon_toggle).setOnClickListener(v -> {
            // The emoticon button appends one fixed character to the input here; the real
            // RongExtension opens an emoticon board to pick from.
            if (emoticonEnabled && input.isEnabled()) input.append("\uD83D\uDE0A");
        });
        pluginToggle.setOnClickListener(v -> pluginPanel.setVisibility(pluginPanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        findViewById(R.id.rc_send_toggle).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().length() == 0 || !input.isEnabled()) return;
            RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
            input.setText("");
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && conversationType != null) {
                    RongIMClient.sendTypingStatus(conversationType, targetId, TextMessage.class.getAnnotation(MessageTag.class).value());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Joins the bar to its conversation and fills the plugin panel. */
    public void bind(Fragment owner, Conversation.ConversationType type, String target) {
        fragment = owner;
        conversationType = type;
        targetId = target;
        pluginPanel.removeAllViews();
        for (DefaultExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(type)) {
                // Each plugin shows up here only as its text title; the real plugin panel also
                // shows the icon that the plugin's obtainDrawable gives.
                TextView item = new TextView(getContext());
                item.setText(plugin.obtainTitle(getContext()));
                item.setPadding(24, 24, 24, 24);
                item.setOnClickListener(v -> {
                    pluginPanel.setVisibility(GONE);
                    plugin.onClick(fragment, this);
                });
                pluginPanel.addView(item);
            }
        }
    }

    public void setEmoticonTabBarEnable(boolean enable) {
        emoticonEnabled = enable;
    }

    public void setInputBarStyle(InputBar.Style style) {
        boolean extension = style != InputBar.Style.STYLE_CONTAINER;
        pluginToggle.setVisibility(extension ? VISIBLE : GONE);
        if (!extension) pluginPanel.setVisibility(GONE);
    }

    public EditText getInputEditText() {
        return input;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        pendingPlugins.put(requestCode, plugin);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Hands a result to the plugin that started the screen. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = pendingPlugins.remove(requestCode);
        if (plugin != null) plugin.onActivityResult(requestCode, resultCode, data);
    }
}
