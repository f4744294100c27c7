package com.misarel.everisk.core.gateway;

import java.util.HashSet;

class CustomProtocolGateWay$1 extends HashSet<String> {
    CustomProtocolGateWay$1() {
        add("C1001");
        add("C1002");
    }
}
