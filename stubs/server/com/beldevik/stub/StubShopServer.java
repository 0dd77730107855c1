/*
 * Stand-in for the shop's server. The app's real shop API (Constant.API_BASE) can't be reached
 * here, so this small HTTP server, built on the JDK's com.sun.net.httpserver and Gson, serves every
 * endpoint that the app's Retrofit services (com.beldevik.api.service) call. It works from its own
 * in-memory state, started from the data file shop-data.json beside this package, and answers in
 * the JSON that the app's model classes read. It listens on the loopback address only.
 *
 * Start: java -cp <classes and libraries>:stubs/server com.beldevik.stub.StubShopServer [port]
 * (the port comes from the first argument or the system property stub.port, default 8080; 0 picks
 * a free port). Tests start it in-process with StubShopServer.start(0) and point
 * Constant.API_BASE at baseUrl().
 */
package com.beldevik.stub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The running stub server: POST requests go to ShopApi by path, GET /media/... serves images,
 * uploads and downloadable files.
 */
public final class StubShopServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final ShopApi api;
    private volatile boolean verbose;
    private final Map<String, Integer> refused = new java.util.concurrent.ConcurrentHashMap<>();

    private StubShopServer(HttpServer http, ExecutorService executor, ShopApi api) {
        this.http = http;
        this.executor = executor;
        this.api = api;
    }

    /**
     * Loads the data file and starts listening on the loopback address; port 0 picks a free port.
     */
    public static StubShopServer start(int port) throws IOException {
        ShopApi api = new ShopApi(ShopState.load());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "stub-shop-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        final StubShopServer server = new StubShopServer(http, executor, api);
        http.createContext("/", exchange -> server.handle(exchange));
        http.setExecutor(executor);
        http.start();
        api.setBaseUrl(server.baseUrl());
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * The address to give the app as Constant.API_BASE, e.g. "http://127.0.0.1:8080".
     */
    public String baseUrl() {
        InetAddress address = http.getAddress().getAddress();
        String host = address.getHostAddress();
        if (address instanceof Inet6Address) {
            host = "[" + host + "]";
        }
        return "http://" + host + ":" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * For tests: the stored record of the customer with this e-mail, under the data file's keys,
     * or null when there is none.
     */
    public JsonObject customer(String email) {
        synchronized (api) {
            ShopState.Customer customer = api.state().customerByEmail(email);
            return customer == null ? null : new GsonBuilder().create().toJsonTree(customer).getAsJsonObject();
        }
    }

    /**
     * For tests: from now on, POST requests to this path answer with this error status, as a
     * failing shop server would.
     */
    public void refuse(String path, int status) {
        refused.put(path, status);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080"));
        final StubShopServer server = start(port);
        server.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        String path = exchange.getRequestURI().getPath();
        try {
            String method = exchange.getRequestMethod();
            if ("GET".equals(method) && path.startsWith("/media/")) {
                synchronized (api) {
                    answer = api.media(path.substring("/media/".length()));
                }
            } else if ("POST".equals(method) && refused.containsKey(path)) {
                answer = Answer.refuse(refused.get(path), "Server error");
            } else if ("POST".equals(method)) {
                Request request = Request.read(exchange);
                synchronized (api) {
                    answer = api.handle(path, request);
                }
            } else {
                answer = Answer.refuse(405, method + " " + path + " is not served");
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = Answer.refuse(500, "Server error: " + e);
        }
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + path + " -> " + answer.status);
        }
        byte[] bytes = answer.bytes();
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    /**
     * A POST request: its form fields (form-encoded or the plain parts of a multipart body), its
     * JSON body, or its uploaded files.
     */
    static final class Request {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Upload> uploads = new HashMap<>();
        JsonObject json;

        String field(String name) {
            return fields.get(name);
        }

        static Request read(HttpExchange exchange) throws IOException {
            Request request = new Request();
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String lower = type == null ? "" : type.toLowerCase();
            if (lower.startsWith("application/json")) {
                JsonElement element = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                request.json = element.isJsonObject() ? element.getAsJsonObject() : null;
            } else if (lower.startsWith("multipart/form-data")) {
                request.readMultipart(body, boundary(type));
            } else {
                request.readForm(new String(body, StandardCharsets.UTF_8));
            }
            return request;
        }

        private void readForm(String body) throws IOException {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        private static String boundary(String contentType) {
            for (String param : contentType.split(";")) {
                String p = param.trim();
                if (p.toLowerCase().startsWith("boundary=")) {
                    String b = p.substring("boundary=".length());
                    if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
                        b = b.substring(1, b.length() - 1);
                    }
                    return b;
                }
            }
            throw new IllegalArgumentException("multipart body without a boundary");
        }

        /**
         * Splits the body at "--boundary" lines; each part's headers end at a blank line. Parts
         * with a filename are uploads, the others plain fields.
         */
        private void readMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length;
                if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                    break;
                }
                partStart += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, partStart);
                if (next < 0) break;
                int headersEnd = indexOf(body, headerEnd, partStart);
                if (headersEnd < 0 || headersEnd > next) break;
                String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
                int contentStart = headersEnd + headerEnd.length;
                int contentEnd = next - 2; // CRLF before the next delimiter
                byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
                System.arraycopy(body, contentStart, content, 0, content.length);
                String name = null;
                String filename = null;
                String partType = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    String lowerLine = line.toLowerCase();
                    if (lowerLine.startsWith("content-disposition:")) {
                        name = parameter(line, "name");
                        filename = parameter(line, "filename");
                    } else if (lowerLine.startsWith("content-type:")) {
                        partType = line.substring("content-type:".length()).trim();
                    }
                }
                if (name != null) {
                    if (filename != null) {
                        uploads.put(name, new Upload(filename, partType, content));
                    } else {
                        fields.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                start = next;
            }
        }

        private static String parameter(String header, String name) {
            for (String param : header.split(";")) {
                String p = param.trim();
                if (p.startsWith(name + "=")) {
                    String value = p.substring(name.length() + 1);
                    if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                        value = value.substring(1, value.length() - 1);
                    }
                    return value;
                }
            }
            return null;
        }

        private static int indexOf(byte[] haystack, byte[] needle, int from) {
            outer:
            for (int i = from; i <= haystack.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (haystack[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }

    /** One uploaded file of a multipart request. */
    static final class Upload {
        final String filename;
        final String contentType;
        final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An HTTP answer: a JSON body, or raw bytes for /media. */
    static final class Answer {
        final int status;
        final String contentType;
        private final JsonElement json;
        private final byte[] raw;

        private Answer(int status, String contentType, JsonElement json, byte[] raw) {
            this.status = status;
            this.contentType = contentType;
            this.json = json;
            this.raw = raw;
        }

        static Answer ok(Reply reply) {
            return new Answer(200, "application/json; charset=utf-8", reply.json(), null);
        }

        static Answer file(String contentType, byte[] bytes) {
            return new Answer(200, contentType, null, bytes);
        }

        /**
         * A refusal the app's reply model has no field for: a non-2xx status with the reason under
         * "message", the key of APIResponse.
         */
        static Answer refuse(int status, String message) {
            JsonObject body = Reply.of(com.beldevik.api.model.APIResponse.class).put("message", message).json();
            return new Answer(status, "application/json; charset=utf-8", body, null);
        }

        byte[] bytes() {
            if (raw != null) return raw;
            return new GsonBuilder().disableHtmlEscaping().create().toJson(json).getBytes(StandardCharsets.UTF_8);
        }
    }
}
