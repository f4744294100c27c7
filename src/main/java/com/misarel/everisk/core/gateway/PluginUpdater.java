/*
 * Updates a plugin's dex and so files from a list of servers, driven by a loader configuration
 * that is fetched first. The config comes from the first server that answers. If it parses and
 * PluginManager judges it newer, each server is tried in order until both files are in place. A
 * file is kept if it verifies, copied when the current plugin has the same one, or else downloaded
 * and verified. The config text is then stored in the PluginManager preferences, keyed by plugin
 * version.
 */
package com.misarel.everisk.core.gateway;

import com.misarel.everisk.core.agent.Conf;
import com.misarel.everisk.core.loader.Plugin;
import com.misarel.everisk.core.loader.PluginManager;
import com.misarel.everisk.core.loaderUtils.ErrorMessages;
import com.misarel.everisk.core.loaderUtils.FileUtils;
import com.misarel.everisk.core.loaderUtils.HttpComm;
import com.misarel.everisk.core.loaderUtils.LogS;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class PluginUpdater {
    /**
     * This is the shared PluginManager singleton, which supplies config parsing, version
     * comparison, the current plugin and preferences.
     */
    private PluginManager pluginManager;

    public PluginUpdater() {
        this.pluginManager = PluginManager.myInstance();
    }

    /**
     * Returns true when the config is not newer, true only when both dex and so were updated, and
     * false on any failure or exception.
     */
    public boolean updatePlugin(Plugin plugin) {
        byte[] configBytes = null;
        HttpComm httpComm = HttpComm.getInstance();
        boolean updated = false;
        try {
            // Fetch the loader configuration from the first server that answers.
            Iterator<String> it = plugin.serverUrls.iterator();
            while (it.hasNext()) {
                // The config URL is the server URL followed by the agent id and
                // "/loader/configure", so each server URL is expected to end with a separator.
                configBytes = httpComm.post(it.next() + Conf.getAgentId() + "/loader/configure", null);
                if (configBytes != null) {
                    break;
                }
            }
            if (configBytes == null) {
                LogS.log(ErrorMessages.CONFIG_REQUEST_FAILED);
                return false;
            }
            String configText = new String(configBytes);
            JSONObject config = this.pluginManager.parseConfig(plugin, configText);
            // A config that PluginManager cannot parse ends the update without trying other
            // servers.
            if (config == null) {
                return false;
            }
            if (this.pluginManager.isNewerVersion(config)) {
                for (String serverUrl : plugin.serverUrls) {
                    String dexUrl = serverUrl + Conf.getAgentId() + "/java/" + plugin.javaVersion + "/RiskStub.dex";
                    // A cached dex that verifies, or a copy from the current plugin, avoids a
                    // download.
                    if (plugin.verifyDex()) {
                        // The cached dex is kept.
                    } else if (plugin.sameDexAs(this.pluginManager.currentPlugin)) {
                        FileUtils.copyFile(new File(this.pluginManager.currentPlugin.dexFilePath), new File(plugin.dexFilePath));
                    } else {
                        byte[] dex = httpComm.post(dexUrl, null);
                        if (dex == null) {
                            LogS.log(ErrorMessages.DEX_DOWNLOAD_FAILED);
                            // This skips the so step for this server, so the dex is checked again
                            // on the next server.
                            continue;
                        } else if (!FileUtils.saveToFile(new ByteArrayInputStream(dex), plugin.dexFilePath)) {
                            // A failed local write aborts the whole update rather than trying the
                            // next server.
                            return false;
                        } else if (!plugin.verifyDex()) {
                            // Downloaded dex failed verification, try the next server.
                            continue;
                        }
                    }
                    // The dex counts as updated whether it was kept, copied or downloaded and
                    // verified.
                    plugin.dexUpdated = true;
                    String soUrl = serverUrl + Conf.getAgentId() + "/so/" + plugin.cVersion + "/" + plugin.abi + "/RiskStub";
                    // A cached or copied so ends the loop too.
                    if (plugin.verifySo()) {
                        plugin.soUpdated = true;
                        break;
                    } else if (plugin.sameSoAs(this.pluginManager.currentPlugin)) {
                        FileUtils.copyFile(new File(this.pluginManager.currentPlugin.soFilePath), new File(plugin.soFilePath));
                        plugin.soUpdated = true;
                        break;
                    } else {
                        byte[] so = httpComm.post(soUrl, null);
                        // After a failed so download, the loop goes on to the next server, which
                        // checks the dex again with verifyDex before any new download. When no
                        // server is left, the loop ends with soUpdated false.
                        if (so == null) {
                            LogS.log(ErrorMessages.SO_DOWNLOAD_FAILED);
                        } else if (!FileUtils.saveToFile(new ByteArrayInputStream(so), plugin.soFilePath)) {
                            return false;
                        } else {
                            if (plugin.verifySo()) {
                                plugin.soUpdated = true;
                                break;
                            }
                        }
                    }
                }
                // The config is saved even when the dex or so could not be obtained, so the stored
                // config can refer to files that are missing.
                this.pluginManager.preferences.edit().putString(PluginManager.CONFIG_PREFS_KEY + "_" + plugin.version, configText).apply();
                if (plugin.soUpdated && plugin.dexUpdated) {
                    updated = true;
                }
                return updated;
            }
            // When the config is no newer than the current one, nothing is downloaded and the
            // plugin counts as up to date.
            return true;
        } catch (Exception e) {
        }
        // Any exception, including one from a copy or a save, is swallowed here, and the result is
        // false because updated only becomes true just before a return.
        return updated;
    }
}
