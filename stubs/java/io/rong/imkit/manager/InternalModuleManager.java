// Stands for the RongCloud SDK (io.rong.imkit.manager.InternalModuleManager): the plugins that
// other kits add. The call kit here is a plain stand-in, so it adds none.
package io.rong.imkit.manager;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class InternalModuleManager {
    private static final InternalModuleManager INSTANCE = new InternalModuleManager();

    public static InternalModuleManager getInstance() {
        return INSTANCE;
    }

    public List<IPluginModule> getExternalPlugins(Conversation.ConversationType conversationType) {
        return new ArrayList<>();
    }
}
