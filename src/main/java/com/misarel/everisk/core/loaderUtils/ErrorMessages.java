/*
 * Fixed message strings for the three failures of a plugin update: the config request, the dex
 * download and the so download.
 */
package com.misarel.everisk.core.loaderUtils;

public class ErrorMessages {
    public static final String CONFIG_REQUEST_FAILED = "config request failed";
    public static final String DEX_DOWNLOAD_FAILED = "dex download failed";
    public static final String SO_DOWNLOAD_FAILED = "so download failed";
}
