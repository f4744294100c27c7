/*
 * Writes each message to the Android log at error level under the tag everisk.
 */
package com.misarel.everisk.core.loaderUtils;

import android.util.Log;

public class LogS {
    public static void log(String message) {
        Log.e("everisk", message);
    }
}
