/*
 * Holds process-wide static settings (the Android context, the agent id and the customer id) that
 * init sets and other classes read. Until init runs, every getter returns null, and each later
 * init overwrites all three values.
 */
package com.misarel.everisk.core.agent;

import android.content.Context;

public class Conf {
    private static Context context;
    private static String agentId;
    private static String customerId;

    public static void init(Context appContext, String agent, String customer) {
        context = appContext;
        agentId = agent;
        customerId = customer;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAgentId() {
        return agentId;
    }

    public static String getCustomerId() {
        return customerId;
    }
}
