/*
 * Sends one form-encoded POST to the server path named by method and returns the whole reply as
 * UTF-8 text. The address is read on every call, so a change to the property takes effect on the
 * next request.
 */
package com.example.administrator.myappzeno;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the parental-control server, whose address is the system property
 * myappzeno.server (this machine's port 8080 when unset).
 */
public class MyHttpequest {
    public String myrequest(String method, String body) throws Exception {
        String server = System.getProperty("myappzeno.server", "http://localhost:8080");
        HttpURLConnection conn = (HttpURLConnection) new URL(server + "/" + method).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // For an error status HttpURLConnection throws here, so callers get an exception rather
        // than the error body.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            answer.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        return answer.toString("UTF-8");
    }
}
