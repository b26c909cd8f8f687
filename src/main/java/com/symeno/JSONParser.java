/*
 * Sends one HTTP request and parses the whole response body as a JSON object. makeHttpRequest
 * writes the form-encoded param string as the body when method is "POST", and otherwise only reads
 * the response. Any failure shows a connectivity toast on the main thread and returns null. A
 * parsed object is kept in the static jObj, which all instances share.
 */
package com.symeno;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JSONParser {

    private Context context;

    HttpURLConnection urlConnection = null;
    static InputStream is = null;
    static JSONObject jObj = null;
    static String json = "";

    public JSONParser(Context context) {
        this.context=context;
    }

    public JSONObject makeHttpRequest(String url1, String method,
                                      String param) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url1).openConnection();
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");

                // Fixed-length mode needs the body's byte count, taken with the default charset,
                // the same one the PrintWriter below writes with.
                connection.setFixedLengthStreamingMode(param.getBytes().length);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(connection.getOutputStream());
                out.print(param);
                out.close();

            }
            InputStream inputStream = connection.getInputStream();
            new InputStreamReader(inputStream);

            byte[] buffer = new byte[10000];

            ByteArrayOutputStream builder = new ByteArrayOutputStream();
            int bytesRead = 0;
            // Reads 10000-byte chunks until read returns -1 at end of stream; an empty body gives
            // an empty string, which JSONObject rejects, so the catch path returns null.
            while (true) {
                bytesRead = inputStream.read(buffer);
                if (bytesRead < 0) {
                    break;
                }


                builder.write(buffer, 0, bytesRead);
            }
            String result = builder.toString();

            jObj = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            // Toasts must be shown on the main thread and this method may run on a worker thread,
            // so the message is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,"Connectivity issue. Please try again later.",Toast.LENGTH_LONG).show();
                }
            });
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return jObj;

    }
}
