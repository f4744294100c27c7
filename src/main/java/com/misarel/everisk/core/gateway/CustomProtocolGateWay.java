/*
 * Decides from the configured customer id whether the protocol path or the no-plugin-update path
 * applies. It also replaces the plugin update with a step that does nothing.
 */
package com.misarel.everisk.core.gateway;

import com.misarel.everisk.core.agent.Conf;
import com.misarel.everisk.core.loader.Plugin;

import java.util.Set;

public class CustomProtocolGateWay extends PluginUpdater {
    private static Set notUpdatePluginCustomers;
    private static Set protocolCustomers;

    static {
        notUpdatePluginCustomers = new NotUpdatePluginCustomers();
        protocolCustomers = new ProtocolCustomers();
    }

    public static boolean isProtocolCustomer() {
        return protocolCustomers.contains(Conf.getCustomerId());
    }

    public static boolean isUsed() {
        return notUpdatePluginCustomers.contains(Conf.getCustomerId());
    }

    /**
     * Always reports success without any network or file work, and subclasses cannot override it.
     */
    @Override
    public final boolean updatePlugin(Plugin plugin) {
        return true;
    }
}
