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
            // Test runs of other checkouts on this machine may hold the port for a while: wait.
            for (int attempt = 0; server == null; attempt++) {
                try {
                    server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT);
                } catch (java.net.BindException e) {
                    if (attempt == 600)
                        throw new IllegalStateException(e);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException interrupted) {
                        throw new IllegalStateException(interrupted);
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return server;
    }
}
