/*
 * Asks the stub server's profile endpoint who owns a session token and returns the "user" object
 * of its JSON answer. The token goes in the Chariot-Token header, and the path is appended to
 * baseUrl() with no separator. An error status makes getInputStream throw IOException, which
 * reaches the caller.
 */
package com.selrobex.riderapp.auth;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.BackendServer;

/** The rider the server knows for a session token, as its profile endpoint answers. */
final class ServerUser {

    private ServerUser() {
    }

    static JsonObject me(BackendServer server, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "1/user/me").openConnection();
        connection.setRequestProperty("Chariot-Token", token);
        try (InputStreamReader body = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("user");
        }
    }
}
