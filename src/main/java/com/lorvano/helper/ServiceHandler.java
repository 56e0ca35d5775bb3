/*
 * Sends a request to the given URL with a 15-second connect timeout and a 30-second read timeout,
 * and returns the body decoded as UTF-8. A non-200 status or any exception gives "".
 */
package com.lorvano.helper;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the school's web service. A failed call gives "", which every caller treats as no data.
 */
public class ServiceHandler {

    public String makeServiceCall(String url, int method) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 gives "" without reading the body, including other 2xx
            // codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.d("ServiceHandler", "call failed: " + url + " " + e);
            return "";
        }
    }
}
