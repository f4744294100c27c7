/*
 * Tests the checkSign module under Robolectric. One case gives the app a signature and checks the
 * eight-field result of the sync sign call. The other pins HashUtil to MD5 and checks how
 * Encryption lays out its output.
 */
package com.dradatro.appchecksign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import com.apicloud.moduleEncryptDradatro.HashUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckSignTest {
    private final checkSign module = new checkSign(new UZWebView());

    @Test
    public void signsTheAccountUnderAForeignCertificate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Replaces the app's signing certificates with a single one. The result must echo it under
        // get, and check must be false for it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("0a1b2c3d")};
        JSONObject ret = module.jsmethod_dradatroCs_sync(new UZModuleContext(new JSONObject().put("msg", "alice").put("a", "42"))).json;
        assertEquals(8, ret.length());
        assertEquals("0a1b2c3d", ret.getString("get"));
        assertFalse(ret.getBoolean("check"));
        // Rebuilds the expected sign: the account, timestamp, the a parameter and upvs are sorted
        // as strings, joined, passed through Encryption, MD5-hashed and upper-cased. The result
        // must carry this value under both c_sign and encry.
        String[] values = {ret.getString("c_account"), ret.getString("c_timestamp"), "42", ret.getString("upvs")};
        Arrays.sort(values);
        String sign = HashUtil.hash(module.Encryption(String.join("", values))).toUpperCase();
        assertEquals(sign, ret.getString("c_sign"));
        assertEquals(sign, ret.getString("encry"));
    }

    @Test
    public void hashIsMd5AndEncryptionXorsWithTheRepeatedKey() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashUtil.hash(""));
        // The two inputs differ only in their 41st character. Each character gives two hex digits,
        // so the first 80 digits must match and only the last pair may differ.
        String a = module.Encryption("0".repeat(40) + "a"), b = module.Encryption("0".repeat(40) + "b");
        // A first pair other than 30, the hex of '0', shows that the text is changed and not just
        // hex-encoded.
        assertNotEquals("3030", a.substring(0, 4));
        assertEquals(a.substring(0, 80), b.substring(0, 80));
        // XOR with the same key byte cancels out, so the two last bytes XOR to 'a' ^ 'b', which is
        // 3.
        assertEquals('a' ^ 'b', Integer.parseInt(a.substring(80), 16) ^ Integer.parseInt(b.substring(80), 16));
    }
}
