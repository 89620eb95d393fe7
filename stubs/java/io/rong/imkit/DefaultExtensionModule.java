// Stands for the RongCloud SDK (io.rong.imkit.DefaultExtensionModule): lists a conversation's plugins.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule {

    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        // This stub lists only the image plugin for every conversation type; the real module also
        // offers others, such as the file plugin.
        plugins.add(new ImagePlugin());
        return plugins;
    }
}
