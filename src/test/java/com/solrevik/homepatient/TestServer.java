package com.solrevik.homepatient;

import com.solrevik.homepatient.server.ReplacementServer;

import java.io.IOException;

/** Starts the replacement server once per test JVM, on the port of the app's base_url setting. */
public final class TestServer {

    private static ReplacementServer server;

    private TestServer() {
    }

    public static synchronized ReplacementServer get() {
        if (server == null) {
            try {
                server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
