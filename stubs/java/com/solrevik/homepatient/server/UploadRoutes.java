package com.solrevik.homepatient.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replaces the image upload host: PUT (or POST) /images/<path> stores the body, GET
 * /images/<path> serves it back. Files are kept in memory.
 */
public final class UploadRoutes implements ReplacementServer.Routes {

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    public void register(ReplacementServer server) {
        server.route("/images/", r -> {
            if (r.method.equals("PUT") || r.method.equals("POST")) {
                files.put(r.path, r.body);
                return r.path;
            }
            byte[] file = files.get(r.path);
            if (file == null)
                r.send(404, "text/plain", ("no file " + r.path).getBytes(StandardCharsets.UTF_8));
            return file;
        });
    }
}
