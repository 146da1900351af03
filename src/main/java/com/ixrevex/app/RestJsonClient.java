/*
 * Posts a JSON map to the URL from ApiConstants.getUrl() and returns the reply body as a UTF-8
 * string, using one blocking HttpURLConnection per call. The caller's params are copied, the
 * version is added, and Gson serializes the result. The connection is disconnected in a finally
 * block whether the call returns or throws.
 */
package com.ixrevex.app;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a request to the app's web service and returns the reply body.
 */
public class RestJsonClient {

    /**
     * Used for both the connect and the read timeout, so a call can wait up to 30 seconds to
     * connect and then up to 30 seconds for each read.
     */
    private static final int TIMEOUT_MILLI_SECONDS = 30000;

    /**
     * Sends the params as one JSON object, with the app's versionName added under Version_Id.
     * Throws on an I/O error or a reply outside 2xx.
     */
    public static String getServerData(Context context, Map<String, String> params) throws Exception {
        // Works on a copy so adding the version key leaves the caller's map unchanged; a caller
        // entry under KEY_VERSION_ID is overwritten.
        Map<String, String> request = new HashMap<String, String>(params);
        request.put(ApiConstants.KEY_VERSION_ID, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        // Encoded once up front so its exact byte length is known for the fixed-length mode below.
        byte[] body = new Gson().toJson(request).getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConstants.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLI_SECONDS);
            connection.setReadTimeout(TIMEOUT_MILLI_SECONDS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Sends a Content-Length of body.length and streams without buffering the whole
            // request, so exactly that many bytes must be written.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                // For example, a 404 reply is outside 200..299 and lands here; the message names
                // the action from params, or prints null if there is none.
                throw new IOException("Server replied " + code + " to " + params.get(ApiConstants.KEY_ACTION));
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
