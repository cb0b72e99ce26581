package com.ff.predictionpundit.app.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.ff.predictionpundit.app.webservice.RestApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's server, which cannot be had here. A plain HTTP server on 127.0.0.1
 * that answers every request, whatever its method, with the JSON file named after the call (the
 * last segment of the path) in a data folder that its caller gives, or 404 when there is none.
 * It keeps the requests it received for a test to read. It has no game rules.
 */
public class StandInGameServer {

    /** A request as received; params holds the decoded query and form values. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String call;
        public final Map<String, String> params;
        public final String body;

        Request(String method, String path, String call, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.call = call;
            this.params = Collections.unmodifiableMap(params);
            this.body = body;
        }
    }

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private volatile File dataDir;
    private HttpServer server;

    /**
     * Starts on a free port of 127.0.0.1 and points RestApi at it (its system property).
     * Returns the base URL.
     */
    public String start(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(RestApi.BASE_URL_PROPERTY, baseUrl());
        return baseUrl();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(RestApi.BASE_URL_PROPERTY);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setDataDir(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Answers the call with this JSON instead of its file. */
    public void answer(String call, String json) {
        answers.put(call, json);
    }

    public List<Request> requests() {
        return requests;
    }

    /** The last request of the call, or null. */
    public Request lastRequest(String call) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).call.equals(call))
                return requests.get(i);
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded"))
            decode(body, params);
        requests.add(new Request(exchange.getRequestMethod(), path, call, params, body));

        int status = 200;
        String json = answers.get(call);
        File file = new File(dataDir, call + ".json");
        if (json == null && !call.isEmpty() && file.isFile()) {
            json = new String(Files.readAllBytes(file.toPath()), UTF_8);
        } else if (json == null) {
            status = 404;
            json = "{\"errorcode\":1,\"message\":\"no data for " + call + "\"}";
        }
        byte[] bytes = json.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void decode(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty())
            return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
    }
}
