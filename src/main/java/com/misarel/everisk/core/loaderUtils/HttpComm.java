/*
 * Sends one HTTP POST through a shared instance and returns the whole response body only for
 * status 200. Any other status or any exception gives null, so callers see the same failure value
 * for a refused connection, a bad URL or an error reply.
 */
package com.misarel.everisk.core.loaderUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpComm {
    private static final HttpComm instance = new HttpComm();

    public static HttpComm getInstance() {
        return instance;
    }

    public byte[] post(String url, byte[] body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // With a null body nothing is written, and the request goes out without a body.
            if (body != null) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(body);
            }
            if (connection.getResponseCode() != 200) {
                return null;
            }
            return connection.getInputStream().readAllBytes();
        } catch (Exception e) {
            return null;
        }
    }
}
