/*
 * A HashSet of customer ids that its constructor fills with two fixed entries.
 */
package com.misarel.everisk.core.gateway;

import java.util.HashSet;

class NotUpdatePluginCustomers extends HashSet<String> {
    NotUpdatePluginCustomers() {
        add("C1001");
        add("C1002");
    }
}
