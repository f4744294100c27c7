/*
 * Checks RxNetUtils's network classification. Each case installs an active network through
 * Example.setNetwork and compares the type code and type name together as one string.
 */
package com.misarel.everisk.core.loaderUtils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import example.Example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RxNetUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private String classify(String kind, int subtype, String subtypeName) {
        Example.setNetwork(kind, subtype, subtypeName);
        return RxNetUtils.getNetworkType(app) + " " + RxNetUtils.getNetWorkTypeName(app);
    }

    @Test
    public void classesTheNetworkAndMobileSubtypesByCodeThenByName() {
        assertEquals("-1 NETWORK_NO", classify("none", 0, ""));
        assertEquals("1 NETWORK_WIFI", classify("wifi", 0, ""));
        // Mobile subtypes are classed by their code first: 3 gives 3G and 13 gives 4G.
        assertEquals("3 NETWORK_3G", classify("mobile", 3, ""));
        assertEquals("4 NETWORK_4G", classify("mobile", 13, ""));
        // Subtype 20 is not classed by its code, so the name decides: WCDMA gives 3G, while NR
        // falls to unknown, code 5.
        assertEquals("3 NETWORK_3G", classify("mobile", 20, "WCDMA"));
        assertEquals("5 NETWORK_UNKNOWN", classify("mobile", 20, "NR"));
        // getMobileNetworkTypeName maps a subtype code to its name alone. A code it does not know,
        // such as 99, gives UNKNOWN.
        assertEquals("UMTS", RxNetUtils.getMobileNetworkTypeName(3));
        assertEquals("LTE", RxNetUtils.getMobileNetworkTypeName(13));
        assertEquals("UNKNOWN", RxNetUtils.getMobileNetworkTypeName(99));
    }
}
