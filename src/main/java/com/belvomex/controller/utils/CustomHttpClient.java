/*
 * Sends a form POST over HttpURLConnection and returns the reply body as text. It blocks until the
 * reply ends or a 30-second connect or read timeout fires. The address first passes through
 * Constant.resolveUrl, so the server property can redirect it.
 */
package com.belvomex.controller.utils;

import android.support.v4.util.Pair;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking HTTP helper for the form posts; call it off the main thread.
 */
public class CustomHttpClient {
    private static final int TIMEOUT = 30 * 1000;

    /**
     * Posts the pairs as an application/x-www-form-urlencoded UTF-8 form (first = name, second =
     * value) and returns the response body, whatever the status code.
     */
    public static String executeHttpPost(String url, List<? extends Pair> postParameters) throws Exception {
        StringBuilder form = new StringBuilder();
        // Each pair becomes name=value, joined with '&'. For example, ("user","a b") and
        // ("id",null) give "user=a+b&id=": a null value leaves an empty value.
        for (Pair pair : postParameters) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(String.valueOf(pair.first), "UTF-8"));
            form.append('=');
            if (pair.second != null) {
                form.append(URLEncoder.encode(String.valueOf(pair.second), "UTF-8"));
            }
        }
        // The body is encoded before connecting so that its byte length is known for the
        // fixed-length streaming mode set below.
        byte[] body = form.toString().getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(Constant.resolveUrl(url)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // A fixed length sends a Content-Length header and keeps the body from being chunked.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            // getInputStream throws for a status of 400 or above, so the error stream is read
            // instead; a null stream yields an empty string.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            StringBuilder result = new StringBuilder();
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                char[] buffer = new char[4096];
                int read;
                while ((read = reader.read(buffer)) != -1) {
                    result.append(buffer, 0, read);
                }
                reader.close();
            }
            return result.toString();
        } finally {
            // Disconnect runs even when the write or the read throws; the exception still reaches
            // the caller.
            connection.disconnect();
        }
    }
}
