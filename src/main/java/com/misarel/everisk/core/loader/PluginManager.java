/*
 * Keeps one lazily created manager that owns the app's private "everisk" preferences and the
 * plugin currently in use. parseConfig reads a JSON config into a Plugin and derives its file
 * paths from the version. isNewerVersion compares a config with currentPlugin. Conf.init must run
 * before the first myInstance call, because the constructor reads Conf's context.
 */
package com.misarel.everisk.core.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.misarel.everisk.core.agent.Conf;
import com.misarel.everisk.core.loaderUtils.LogS;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {
    public static final String CONFIG_PREFS_KEY = "loader_config";
    private static PluginManager instance;
    public SharedPreferences preferences;
    public Plugin currentPlugin;

    private PluginManager() {
        preferences = Conf.getContext().getSharedPreferences("everisk", Context.MODE_PRIVATE);
    }

    /**
     * The method is synchronized, so callers racing on the first call still share one instance.
     */
    public static synchronized PluginManager myInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * All five keys are required. A missing or mistyped key is logged and gives null, and the
     * plugin may be left half filled, because its fields are set one at a time.
     */
    public JSONObject parseConfig(Plugin plugin, String text) {
        try {
            JSONObject config = new JSONObject(text);
            plugin.version = config.getInt("version");
            plugin.javaVersion = config.getString("javaVersion");
            plugin.cVersion = config.getString("cVersion");
            plugin.dexMd5 = config.getString("dexMd5");
            plugin.soMd5 = config.getString("soMd5");
            // Each version gets its own folder under the app's files directory. For example,
            // version 5 gives plugin_5/RiskStub.dex and plugin_5/libRiskStub.so.
            File dir = new File(Conf.getContext().getFilesDir(), "plugin_" + plugin.version);
            plugin.dexFilePath = new File(dir, "RiskStub.dex").getPath();
            plugin.soFilePath = new File(dir, "libRiskStub.so").getPath();
            return config;
        } catch (JSONException e) {
            LogS.log("invalid loader config: " + e.getMessage());
            return null;
        }
    }

    public boolean isNewerVersion(JSONObject config) {
        // With no current plugin, any config counts as newer. optInt reads a missing version as 0,
        // which is never newer than a current version of 0 or more.
        return currentPlugin == null || config.optInt("version") > currentPlugin.version;
    }
}
