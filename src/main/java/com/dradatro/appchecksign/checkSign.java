/*
 * Builds a signed payload for an account in a synchronous module method and reports the
 * app-signature values that a native library returns. The native library is loaded in the static
 * initializer, so it is present before any native method runs.
 */
package com.dradatro.appchecksign;

import com.apicloud.moduleEncryptDradatro.HashUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class checkSign extends UZModule {
	 public checkSign(UZWebView webView) {
        super(webView);
      }

   public ModuleResult jsmethod_dradatroCs_sync(UZModuleContext moduleContext) {
        String retMsg = moduleContext.optString("a");
        JSONObject ret = new JSONObject();
        String c_timestamp=String.valueOf(System.currentTimeMillis());//时间戳字符串
        String c_account=moduleContext.optString("msg");//帐号
        String upvs="2018-03-06-acme";
        String[] stringArray={c_account,c_timestamp,retMsg,upvs};//排序数据源
        // Sorting means the joined text depends only on the four values and not on which field
        // each came from. For example, with a "abc", account "bob" and timestamp "123", "123"
        // sorts first because digits order before lower-case letters.
        Arrays.sort(stringArray);
        retMsg=StringUtils.join(stringArray,"");//以后没有顺序的对，只带排序的数据
        boolean check = checkSignature();
        String get =getSignatures();//获取签名
        String load =loadSignature();//获取加载到的签名
        String encry = Encryption(retMsg);
        // The native result is hashed with HashUtil and upper-cased, and that value is the
        // signature returned to the caller.
        encry= HashUtil.hash(encry).toUpperCase();
        try {
            ret.put("get", get);
            ret.put("load", load);
            ret.put("encry", encry);
            ret.put("check", check);
            ret.put("c_timestamp", c_timestamp);
            ret.put("c_account",c_account);
            // The same hash is returned under both "encry" and "c_sign".
            ret.put("c_sign",encry);
            ret.put("upvs",upvs);
        } catch (JSONException e) {
            // If a put fails, the result still returns, holding only the keys added before the
            // failure.
            e.printStackTrace();
        }
        return new ModuleResult(ret);
    }

    /**
     * @return the current signature of the app
     */
    public native String getSignatures();

    public native String loadSignature();

    public native String Encryption(String retMsg);

    public native boolean checkSignature();

    public native String unimplementedStringFromJNI();

    static {
      System.loadLibrary("checkSign");
    }



}
