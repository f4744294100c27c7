/*
 * A HashSet of customer ids that its constructor fills with a single fixed entry.
 */
package com.misarel.everisk.core.gateway;

import java.util.HashSet;

class ProtocolCustomers extends HashSet<String> {
    ProtocolCustomers() {
        add("C2001");
    }
}
