/*
 * Plays the second party of a chat for tests. The constructor adds a user row to the test server's
 * users table, with a random token as its rongCloudToken. call posts that token plus form fields
 * to a rong/ route and parses the JSON reply. sendText uses call to send a private text message.
 */
package com.solrevik.homepatient.rong;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrevik.homepatient.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The other side of a chat in tests: a registered user who talks to the server's rong/ routes. */
final class ChatServerClient {
    final String phone;
    final String token = UUID.randomUUID().toString();

    /** Registers a user (as sign-in would) in the server's users table. */
    ChatServerClient() {
        // The phone is "13" followed by the token's hash modulo 10^9, so its length varies and it
        // is not zero-padded. Taking the remainder before Math.abs keeps the result non-negative
        // even for Integer.MIN_VALUE.
        phone = "13" + Math.abs(token.hashCode() % 1000000000);
        Map<String, Object> user = new HashMap<>();
        user.put("phone", phone);
        user.put("userId", "u" + phone);
        // The app token is a separate random value; the rong/ routes are called with the
        // rongCloudToken held in token.
        user.put("token", UUID.randomUUID().toString());
        user.put("rongCloudToken", token);
        TestServer.get().table("users").add(user);
    }

    /**
     * fields alternate name and value, and only values are URL-encoded. An odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    JsonObject call(String route, String... fields) throws Exception {
        StringBuilder form = new StringBuilder("token=" + token);
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/rong/" + route).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an error status, so a failing route surfaces as an exception
        // to the caller.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the reply in 4 KB chunks until read reports the end with -1.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return new Gson().fromJson(bytes.toString("UTF-8"), JsonObject.class);
        }
    }

    void sendText(String to, String text) throws Exception {
        // The content is a JSON string whose content field holds the text, sent as an RC:TxtMsg
        // private message to the given phone.
        call("send", "type", "private", "targetId", to, "objectName", "RC:TxtMsg", "content", "{\"content\":\"" + text + "\"}");
    }
}
