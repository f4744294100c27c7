/*
 * Runs the plugin update end to end through Example.update against a loopback PluginServer. The
 * server serves a temporary folder laid out as agent A1's config, dex and so files. Port 1 gives a
 * URL that refuses connections. The tests check that the updater moves on to the next URL and
 * fails when no server answers, the config is bad or the dex digest does not match. They also
 * check how listed customers change which gateway runs.
 */
package com.misarel.everisk.core.gateway;

import static org.junit.Assert.*;

import android.os.Build;

import com.apicloud.moduleEncryptDradatro.HashUtil;
import com.misarel.everisk.core.loader.Plugin;
import com.misarel.everisk.core.loader.PluginManager;
import com.sun.net.httpserver.HttpServer;

import example.Example;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pluginserver.PluginServer;

@RunWith(RobolectricTestRunner.class)
public class PluginUpdaterTest {
    private static final String REFUSED = "http://localhost:1/";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String url;
    private Plugin plugin;

    @Before
    public void serve() throws IOException {
        write("A1/java/2.0/RiskStub.dex", "dex");
        // The so path contains the device's first ABI, the same abi a new Plugin takes.
        write("A1/so/3.0/" + Build.SUPPORTED_ABIS[0] + "/RiskStub", "so");
        // The served config is version 5, with digests of the exact dex and so texts written
        // above, so both downloads verify.
        write("A1/loader/configure", config(HashUtil.hash("dex")));
        // Port 0 lets the system pick a free port, which url then reads back from the server.
        server = PluginServer.start(0, folder.getRoot().getPath());
        url = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void write(String path, String text) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private static String config(String dexMd5) {
        return "{\"version\":5,\"javaVersion\":\"2.0\",\"cVersion\":\"3.0\",\"dexMd5\":\"" + dexMd5 + "\",\"soMd5\":\"" + HashUtil.hash("so") + "\"}";
    }

    /**
     * Each call builds a fresh Plugin, so a test inspects the plugin from its latest update.
     */
    private boolean update(String customer, String... urls) {
        plugin = new Plugin(new ArrayList<>(Arrays.asList(urls)));
        return Example.update(plugin, "A1", customer);
    }

    @Test
    public void movesOnFromARefusingServerAndStoresTheConfig() {
        assertTrue(update("C0", REFUSED, url));
        assertTrue(plugin.dexUpdated && plugin.soUpdated);
        assertTrue(update("C0", url));
        // The config text is stored as served, under the prefs key with its version appended, here
        // loader_config_5.
        assertEquals(config(HashUtil.hash("dex")), PluginManager.myInstance().preferences.getString(PluginManager.CONFIG_PREFS_KEY + "_5", null));
    }

    @Test
    public void failsWithNoServerABadConfigOrADexThatDoesNotVerify() throws IOException {
        assertFalse(update("C0", REFUSED));
        write("A1/loader/configure", "not json");
        assertFalse(update("C0", url));
        // A dex digest of 32 zeros cannot match the served dex, so the update fails and neither
        // part is marked updated.
        write("A1/loader/configure", config("0".repeat(32)));
        assertFalse(update("C0", url));
        assertFalse(plugin.dexUpdated || plugin.soUpdated);
    }

    @Test
    public void customersInTheListsSkipUpdatesOrUseTheProtocol() {
        // C1001 is in NotUpdatePluginCustomers, and the update is expected to report success even
        // though its only server refuses.
        assertTrue(update("C1001", REFUSED));
        // isUsed and isProtocolCustomer follow the customer of the latest Conf.init. C1001 turns
        // the gateway on without being a protocol customer, and C2001, from ProtocolCustomers,
        // does the reverse.
        assertTrue(CustomProtocolGateWay.isUsed());
        assertFalse(CustomProtocolGateWay.isProtocolCustomer());
        update("C2001", REFUSED);
        assertTrue(CustomProtocolGateWay.isProtocolCustomer());
        assertFalse(CustomProtocolGateWay.isUsed());
    }
}
