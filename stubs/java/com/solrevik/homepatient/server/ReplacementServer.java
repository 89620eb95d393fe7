package com.solrevik.homepatient.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's servers, which cannot be had here: the REST API, the health
 * SOAP/JSON service, the image upload host and the chat service. It listens on loopback only,
 * keeps in memory what it is sent and answers from that. Each area of the app registers its
 * routes in {@link #ROUTES}. Run: {@code java ... ReplacementServer [port]} (default 18080, the
 * port of the app's base_url setting).
 */
public final class ReplacementServer {

    /** One area's endpoints. */
    public interface Routes {
        void register(ReplacementServer server);
    }

    /** Handles one request; returns the response body, or null when it wrote the response itself. */
    public interface Handler {
        Object handle(Request request) throws IOException;
    }

    public static final int DEFAULT_PORT = 18080;

    private static final Routes[] ROUTES = {
            new SignInRoutes(),
            new ChatRoutes(),
            new UploadRoutes(),
            new RecordsRoutes(),
            new HomeRoutes(),
            new PackageRoutes(),
            new HealthRoutes(),
            new DoctorToolRoutes(),
    };

    public final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        for (Routes routes : ROUTES) {
            routes.register(this);
        }
    }

    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("replacement server on http://127.0.0.1:" + port + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Routes a path (exact, or a prefix when it ends with '/') to a handler. */
    public void route(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** A named list of records that the routes share (users, reports, messages, ...). */
    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> table = tables.get(name);
        if (table == null) {
            table = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
            tables.put(name, table);
        }
        return table;
    }

    /** The app's envelope (retrofit.entity.HttpRequestResult): code 200 and data, or another code and a message. */
    static Object ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("message", "");
        m.put("data", data);
        return m;
    }

    static Object fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 400);
        m.put("message", message);
        return m;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Handler handler = handlers.get(request.path);
        if (handler == null) {
            for (Map.Entry<String, Handler> e : handlers.entrySet()) {
                if (e.getKey().endsWith("/") && request.path.startsWith(e.getKey())) {
                    handler = e.getValue();
                    break;
                }
            }
        }
        try {
            if (handler == null) {
                request.send(404, "text/plain", ("no route " + request.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object body = handler.handle(request);
            if (body instanceof byte[]) {
                request.send(200, "application/octet-stream", (byte[]) body);
            } else if (body instanceof String) {
                request.send(200, "text/plain; charset=utf-8", ((String) body).getBytes(StandardCharsets.UTF_8));
            } else if (body != null) {
                request.send(200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            request.send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** One request: method, path, query and form/body parameters, the raw body. */
    public static final class Request {
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final byte[] body;
        public final Map<String, String> params = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.body = readAll(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public void send(int status, String contentType, byte[] data) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
