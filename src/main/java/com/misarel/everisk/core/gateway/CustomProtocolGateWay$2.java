package com.misarel.everisk.core.gateway;

import java.util.HashSet;

class CustomProtocolGateWay$2 extends HashSet<String> {
    CustomProtocolGateWay$2() {
        add("C2001");
    }
}
