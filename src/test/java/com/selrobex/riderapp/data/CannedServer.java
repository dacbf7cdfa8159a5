/*
 * Serves canned HTTP answers on a loopback port the system picks. Each request is counted by its
 * path and answered with the status and body set for that path, or with 404 and an empty JSON
 * object when none is set. Tests set answers and read counts from their own thread while requests
 * are handled on the server's thread, so both maps are concurrent.
 */
package com.selrobex.riderapp.data;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A server on 127.0.0.1 answering each path with the status and body set for it, and counting the
 * requests to each path: for answers the backend stand-in never gives.
 */
final class CannedServer {

    private final HttpServer http;
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    CannedServer() throws IOException {
        // Port 0 lets the system pick a free port; url reads the real port back.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The hit is counted before the answer is looked up, so paths with no answer are
            // counted too.
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            Object[] answer = answers.getOrDefault(path, new Object[] {404, "{}"});
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count of the body.
            exchange.sendResponseHeaders((Integer) answer[0], body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    void answer(String path, int status, String body) {
        // A later call for the same path replaces the earlier answer for the requests that follow.
        answers.put(path, new Object[] {status, body});
    }

    int hits(String path) {
        AtomicInteger count = hits.get(path);
        // Paths never requested give zero.
        return count == null ? 0 : count.get();
    }

    String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    void stop() {
        // Stops at once, with no wait for exchanges in progress.
        http.stop(0);
    }
}
