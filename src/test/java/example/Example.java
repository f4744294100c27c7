/*
 * A command-line driver and shared helper for the tests. It runs itself as a Robolectric JUnit
 * test so that Android calls work off a device. main passes its arguments through a system
 * property to run, which dispatches sign, update or net. update wires Conf, the gateway choice and
 * a plugin update, and setNetwork installs a fake active network. The tests call update and
 * setNetwork directly.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradatro.appchecksign.checkSign;
import com.misarel.everisk.core.agent.Conf;
import com.misarel.everisk.core.gateway.*;
import com.misarel.everisk.core.loader.*;
import com.misarel.everisk.core.loaderUtils.RxNetUtils;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;

// The example: Robolectric stands for the app, the engine and the device.
@RunWith(RobolectricTestRunner.class)
public class Example {
    public static void main(String[] args) {
        // Both properties are set before runClasses, because run reads example.args from inside
        // the test.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("example.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(Example.class);
        if (!result.wasSuccessful()) {
            // Only the first failure's message is printed, followed by the usage line.
            System.err.println(result.getFailures().get(0).getMessage()
                    + "\nusage: sign MSG A | update AGENT CUSTOMER URL... | net none|wifi|mobile SUBTYPE [SUBTYPENAME]");
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public static boolean update(Plugin plugin, String agent, String customer) {
        // Conf.init must come before isUsed and the updaters, which depend on the agent and
        // customer. The gateway class is chosen anew on every call.
        Conf.init(RuntimeEnvironment.getApplication(), agent, customer);
        return (CustomProtocolGateWay.isUsed() ? new CustomProtocolGateWay() : new PluginUpdater()).updatePlugin(plugin);
    }

    public static void setNetwork(String kind, int subtype, String subtypeName) {
        NetworkInfo info = null;
        if (kind.equals("wifi") || kind.equals("mobile")) {
            int type = kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
            // setSubtype adds the subtype name, which newInstance does not take.
            info.setSubtype(subtype, subtypeName);
        } else if (!kind.equals("none")) {
            throw new IllegalArgumentException("unknown network " + kind);
        }
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void run() throws Exception {
        // The -1 limit keeps trailing empty arguments, so the length checks below count them.
        String[] a = System.getProperty("example.args").split("\n", -1);
        Context app = RuntimeEnvironment.getApplication();
        if (a[0].equals("sign") && a.length == 3) {
            UZModuleContext call = new UZModuleContext(new JSONObject().put("msg", a[1]).put("a", a[2]));
            System.out.println(new checkSign(new UZWebView()).jsmethod_dradatroCs_sync(call).json);
        } else if (a[0].equals("update") && a.length > 3) {
            // Every argument after the agent and customer becomes part of the plugin's server URL
            // list.
            Plugin plugin = new Plugin(new ArrayList<>(Arrays.asList(a).subList(3, a.length)));
            boolean updated = update(plugin, a[1], a[2]);
            System.out.println("isUsed: " + CustomProtocolGateWay.isUsed() + "\nisProtocolCustomer: " + CustomProtocolGateWay.isProtocolCustomer()
                    + "\nupdatePlugin: " + updated + "\n" + plugin + "\nstored config: "
                    + PluginManager.myInstance().preferences.getString(PluginManager.CONFIG_PREFS_KEY + "_" + plugin.version, null));
        } else if (a[0].equals("net") && (a.length == 3 || a.length == 4)) {
            int subtype = Integer.parseInt(a[2]);
            // A missing subtype name becomes the empty string. A subtype that is not an integer
            // makes parseInt throw NumberFormatException.
            setNetwork(a[1], subtype, a.length == 4 ? a[3] : "");
            System.out.println(RxNetUtils.getNetworkType(app) + " " + RxNetUtils.getNetWorkTypeName(app) + " " + RxNetUtils.getMobileNetworkTypeName(subtype));
        } else {
            throw new IllegalArgumentException("wrong arguments");
        }
    }
}
