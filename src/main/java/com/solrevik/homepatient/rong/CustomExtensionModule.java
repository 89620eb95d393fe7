/*
 * Builds the input-bar plugin list for each conversation type. The image plugin always comes first
 * and the report plugin always comes last. Group, discussion and private conversations also get
 * the kit's external plugins in between, while other types get only image and report. New plugin
 * instances are created on every call.
 */
package com.solrevik.homepatient.rong;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.manager.InternalModuleManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class CustomExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        ArrayList<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
        IPluginModule image = new ImagePlugin(); //图片插件
        IPluginModule report = new ReportPlugin(); //发送报告插件
        pluginModules.add(image);
        //群组、讨论组和私聊会话加入外部插件
        if (conversationType.equals(Conversation.ConversationType.GROUP) || conversationType.equals(Conversation.ConversationType.DISCUSSION) ||
                conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            pluginModules.addAll(InternalModuleManager.getInstance().getExternalPlugins(conversationType));
        }
        pluginModules.add(report);
        return pluginModules;

    }
}
