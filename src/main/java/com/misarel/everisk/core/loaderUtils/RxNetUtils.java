/*
 * Classifies the device's active connection into a small integer code and turns codes into display
 * names. getNetworkType returns -1 for no connection, 1 for Wi-Fi, 2, 3 or 4 for mobile
 * generations and 5 for anything else. getNetWorkTypeName maps those codes to NETWORK_* labels.
 * getMobileNetworkTypeName names raw mobile subtype values and is not called by the other two
 * methods.
 */
package com.misarel.everisk.core.loaderUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class RxNetUtils {
    /**
     * The context must be able to supply the connectivity system service, because its result is
     * cast and used without a null check.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A connection that is neither connected nor connecting counts as no network.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return -1;
        }
        switch (activeNetworkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                // Every branch of this inner switch returns, so a mobile connection never falls
                // through to the Wi-Fi case.
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        // The subtypes grouped here are named GPRS, EDGE, CDMA, 1xRTT, iDEN and
                        // GSM by getMobileNetworkTypeName, and they map to code 2, which is
                        // NETWORK_2G.
                        return 2;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        return 3;
                    case 13:
                    case 18:
                        // The subtypes here, 13 (LTE) and 18 (IWLAN) in getMobileNetworkTypeName,
                        // map to code 4, which is NETWORK_4G.
                        return 4;
                    default:
                        // An unlisted subtype is judged by its reported name. TD-SCDMA, WCDMA or
                        // CDMA2000, compared without case, give code 3, and any other name gives
                        // 5.
                        String subtypeName = activeNetworkInfo.getSubtypeName();
                        return (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) ? 3 : 5;
                }
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            default:
                // Connection types other than mobile and Wi-Fi give 5, which the name lookup
                // reports as unknown.
                return 5;
        }
    }

    public static String getMobileNetworkTypeName(int i) {
        switch (i) {
            case 1:
                return "GPRS";
            case 2:
                return "EDGE";
            case 3:
                return "UMTS";
            case 4:
                return "CDMA";
            case 5:
                return "CDMA - EvDo rev. 0";
            case 6:
                return "CDMA - EvDo rev. A";
            case 7:
                return "CDMA - 1xRTT";
            case 8:
                return "HSDPA";
            case 9:
                return "HSUPA";
            case 10:
                return "HSPA";
            case 11:
                return "iDEN";
            case 12:
                return "CDMA - EvDo rev. B";
            case 13:
                return "LTE";
            case 14:
                return "CDMA - eHRPD";
            case 15:
                return "HSPA+";
            case 16:
                return "GSM";
            case 17:
                return "TD_SCDMA";
            case 18:
                return "IWLAN";
            default:
                // Values outside 1 to 18, including 0, give "UNKNOWN".
                return "UNKNOWN";
        }
    }

    public static String getNetWorkTypeName(Context context) {
        switch (getNetworkType(context)) {
            case -1:
                return "NETWORK_NO";
            case 1:
                return "NETWORK_WIFI";
            case 2:
                return "NETWORK_2G";
            case 3:
                return "NETWORK_3G";
            case 4:
                return "NETWORK_4G";
            // Code 5, the only other value getNetworkType returns, lands here.
            default:
                return "NETWORK_UNKNOWN";
        }
    }
}
