package com.zensavia.sdk.plugin;

import android.content.Context;

import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.plugin.impl.IPlugin;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Creates the plug-ins that the developer info names under ZENSAVIA_PLUGIN_&lt;type&gt; (class
 * names, comma separated), types 0 to 3 in that order, so that type 0 is ready for the others.
 */
public class PluginFactory {
    private static PluginFactory instance = null;
    private CustomData developerInfo;
    private final HashMap<Integer, ArrayList<IPlugin>> plugins = new HashMap<Integer, ArrayList<IPlugin>>();

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Each call loads the plug-ins anew.
     */
    public void init(Context context) {
        developerInfo = Sdk.getInstance().getDeveloperInfo(context);
        plugins.clear();
        for (int type = 0; type <= 3; type++) {
            ArrayList<IPlugin> list = newInstances(developerInfo, "ZENSAVIA_PLUGIN_" + type);
            if (!list.isEmpty()) {
                plugins.put(type, list);
            }
        }
    }

    /**
     * Creates one object of each class named under key; a class that fails is logged and left out.
     */
    public static <T> ArrayList<T> newInstances(CustomData info, String key) {
        ArrayList<T> list = new ArrayList<T>();
        if (info != null && info.contains(key)) {
            for (String name : info.getString(key).split(",")) {
                try {
                    list.add((T) Class.forName(name.trim()).newInstance());
                } catch (Exception e) {
                    SdkLogUtils.printStackTrace(e);
                }
            }
        }
        return list;
    }

    public ArrayList<IPlugin> getPluginList(int pluginType) {
        return plugins.get(pluginType);
    }

    public boolean isSupportPlugin(int pluginType) {
        return developerInfo != null && developerInfo.contains("ZENSAVIA_PLUGIN_" + pluginType);
    }

    public boolean isLoadedPlugin(int pluginType) {
        return plugins.containsKey(pluginType);
    }
}
