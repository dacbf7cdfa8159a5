package com.selrobex.riderapp.account;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrobex.riderapp.AppHost;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A rider's session on the backend stand-in over HTTP, beside the app: to arrange what the rider
 * has before the app shows it, and to read what the app saved there.
 */
final class Backend {

    private Backend() {
    }

    static JsonObject get(AppHost host, String token, String path) {
        return call(host, token, "GET", path, null);
    }

    static JsonObject post(AppHost host, String token, String path, String json) {
        return call(host, token, "POST", path, json);
    }

    /** The rider as the server holds it ("user" of 1/user/me). */
    static JsonObject me(AppHost host, String token) {
        return get(host, token, "1/user/me").getAsJsonObject("user");
    }

    private static JsonObject call(AppHost host, String token, String method, String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Chariot-Token", token);
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            try (InputStream body = in) {
                return new JsonParser().parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
