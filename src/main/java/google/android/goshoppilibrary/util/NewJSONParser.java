package google.android.goshoppilibrary.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a form to the server and parses the reply. The call blocks, so it must run off the UI
 * thread (the callers use AsyncTask.doInBackground).
 */
public class NewJSONParser {
    private static final String TAG = "NewJSONParser";
    private static final String CHARSET = "UTF-8";
    private static final int TIMEOUT_MS = 30000;

    /**
     * Sends params as an application/x-www-form-urlencoded (UTF-8) body to url with the given
     * method, always "POST" here. A null value is sent as an empty field. Returns the reply's JSON
     * object, also for an HTTP error status whose body is JSON, or null when the request or the
     * parsing fails.
     */
    public static JSONObject makeHttpRequest(Context context, String url, String method, HashMap<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(value, CHARSET));
            }
            byte[] bytes = body.toString().getBytes(CHARSET);

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }

            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                Log.v(TAG, "No reply body, HTTP " + code + " from " + url);
                return null;
            }
            StringBuilder reply = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET));
            try {
                char[] buffer = new char[4096];
                int read;
                while ((read = reader.read(buffer)) != -1) {
                    reply.append(buffer, 0, read);
                }
            } finally {
                reader.close();
            }
            return new JSONObject(reply.toString());
        } catch (Exception e) {
            Log.v(TAG, "Request to " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
