/*
 * Fetches a URL with one GET and returns the whole response body as a UTF-8 string, or null on any
 * failure.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {
    private static final String TAG = HttpHandler.class.getSimpleName();

    /**
     * GETs the URL and returns the response body, or null when the call fails.
     */
    public String makeServiceCall(String reqUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            // For a 4xx or 5xx status this call throws, so those replies also end in the catch and
            // return null.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // The bytes are gathered first and decoded once, so a multi-byte character split
            // across two 4096-byte reads still decodes whole.
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
