/*
 * Stands in for the shop's backend, which can't be had: a small local server (JDK HttpServer +
 * Jackson) that answers the app's JSON services, the order/account web pages, the product images
 * and the image-recognition service, computed from the JSON data beside it.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * The replacement backend: one router over the JSON services, the web pages and the images.
 */
public class StubServer {

    // region Fields
    static final ObjectMapper M = new ObjectMapper();
    static final int DEFAULT_PORT = 18080;
    static final String GUID_EMPTY = "00000000-0000-0000-0000-000000000000";
    private static final Set<String> DATE_KEYS = Set.of("BirthDate", "DateSend", "CreateDate", "DeliveryDate",
            "ExpirationDateTime", "BeginDate", "EndDate", "LastModificationTime", "SubmissionTime",
            "MinDeliveryDate", "MaxDeliveryDate");

    private static HttpServer server;
    private static String baseUrl;
    static JsonNode config;
    static JsonNode catalog;
    static Catalog cat;
    static Customers customers;
    static Carts carts;
    static Web web;
    static volatile boolean forceUpdate = Boolean.getBoolean("stubserver.forceUpdate");
    private static volatile long lastRequestNanos = System.nanoTime();
    // endregion

    // region Start and reset

    /**
     * Starts the server once per JVM on the port config.json names and returns its base URL
     * (e.g. http://127.0.0.1:18080). Later calls only return the URL.
     */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            config = readConfig();
            int port = portFromConfig(config);
            baseUrl = "http://127.0.0.1:" + port;
            catalog = readData("catalog.json");
            cat = new Catalog(catalog, rootAlias(config));
            customers = new Customers(readData("customers.json"));
            carts = new Carts();
            web = new Web();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    /**
     * Forgets carts, sessions, tokens, picture searches and changes to customers (addresses, read
     * flags, new accounts, new orders), and turns the forced update off.
     */
    public static synchronized void reset() {
        start();
        customers.reset();
        carts.reset();
        web.reset();
        forceUpdate = Boolean.getBoolean("stubserver.forceUpdate");
    }

    /**
     * Makes StartApplication answer that this version must be updated (or no longer).
     */
    public static void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    /**
     * Base URL of the running server, or null before start().
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Milliseconds since the server last received or answered a request (the app host waits for quiet).
     */
    public static long idleMillis() {
        return (System.nanoTime() - lastRequestNanos) / 1_000_000L;
    }

    /**
     * Runs the server by itself until the process is stopped.
     */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("Serveur de remplacement démarré sur " + start());
        Thread.currentThread().join();
    }
    // endregion

    // region Routing
    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        lastRequestNanos = System.nanoTime();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            int rest = path.indexOf(".svc/rest/");
            if (rest >= 0) {
                String op = path.substring(rest + ".svc/rest/".length());
                JsonNode req = body.length == 0 ? M.createObjectNode() : M.readTree(body);
                JsonNode res;
                synchronized (StubServer.class) {
                    res = api(op, req);
                }
                send(ex, 200, "application/json; charset=utf-8", M.writeValueAsBytes(out(res)));
            } else {
                synchronized (StubServer.class) {
                    web.handle(ex, path, body);
                }
            }
        } catch (Fault f) {
            sendFault(ex, f.getMessage(), f.reason);
        } catch (Exception e) {
            e.printStackTrace();
            sendFault(ex, "InternalServerErrorException", String.valueOf(e));
        }
    }

    private static void sendFault(HttpExchange ex, String code, String reason) throws IOException {
        ObjectNode err = M.createObjectNode();
        err.put("FaultCode", code);
        err.put("FaultReason", reason);
        err.putNull("SerializedException");
        send(ex, 500, "application/json; charset=utf-8", M.writeValueAsBytes(err));
    }

    private static JsonNode api(String op, JsonNode req) {
        switch (op) {
            case "StartApplication":
                return startApplication();
            case "GetVersion":
                return obj().put("IsNewestVersion", forceUpdate).put("IsRequired", forceUpdate);
            case "GetCountryCode":
                return obj().put("Code", catalog.path("countryCode").asText("FR"));
            case "LogTracking":
                return obj();
            case "GetNavigation":
            case "GetWall":
            case "GetBombs":
            case "GetProduct":
            case "GetDetailedReviewList":
            case "Search":
            case "AutoSuggest":
            case "GetEventSales":
            case "GetContent":
            case "GetHomeCarrousel":
                return cat.handle(op, req);
            case "GetShoppingCart":
            case "PushShoppingCartLineList":
                return carts.handle(op, req);
            default:
                return customers.handle(op, req);
        }
    }

    private static JsonNode startApplication() {
        ObjectNode r = obj();
        r.putObject("Tracking").put("SessionId", java.util.UUID.randomUUID().toString())
                .put("UserId", java.util.UUID.randomUUID().toString());
        JsonNode v = catalog.path("version");
        r.putObject("Version").put("IsNewestVersion", forceUpdate || v.path("IsNewestVersion").asBoolean())
                .put("IsRequired", forceUpdate || v.path("IsRequired").asBoolean());
        return r;
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        lastRequestNanos = System.nanoTime();
    }
    // endregion

    // region JSON helpers
    static ObjectNode obj() {
        return M.createObjectNode();
    }

    static ArrayNode arr() {
        return M.createArrayNode();
    }

    /**
     * A service fault: answered as HTTP 500 with a ServiceError body.
     */
    static class Fault extends RuntimeException {
        final String reason;

        Fault(String code, String reason) {
            super(code);
            this.reason = reason;
        }
    }

    /**
     * WCF date "/Date(millis+0000)/".
     */
    static String wcf(long millis) {
        return "/Date(" + millis + "+0000)/";
    }

    /**
     * Time given in the data: "+5d", "-6h" (relative to now) or "yyyy-MM-ddTHH:mm:ss".
     */
    static long time(String s) {
        if (s.matches("[+-]\\d+[dh]")) {
            long n = Long.parseLong(s.substring(0, s.length() - 1).replace("+", ""));
            return System.currentTimeMillis() + n * (s.endsWith("d") ? 86_400_000L : 3_600_000L);
        }
        return java.time.LocalDateTime.parse(s).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Copy of a data tree for the wire: "{BASE}" becomes the base URL and date fields become WCF dates.
     */
    static JsonNode out(JsonNode n) {
        if (n == null) {
            return null;
        }
        JsonNode c = n.deepCopy();
        fix(c);
        return c;
    }

    private static void fix(JsonNode n) {
        if (n.isObject()) {
            ObjectNode o = (ObjectNode) n;
            Iterator<Map.Entry<String, JsonNode>> it = o.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> e = it.next();
                JsonNode v = e.getValue();
                if (v.isTextual() && DATE_KEYS.contains(e.getKey()) && !v.asText().startsWith("/Date(")) {
                    e.setValue(o.textNode(wcf(time(v.asText()))));
                } else if (v.isTextual() && v.asText().contains("{BASE}")) {
                    e.setValue(o.textNode(v.asText().replace("{BASE}", baseUrl)));
                } else {
                    fix(v);
                }
            }
        } else if (n.isArray()) {
            for (int i = 0; i < n.size(); i++) {
                JsonNode v = n.get(i);
                if (v.isTextual() && v.asText().contains("{BASE}")) {
                    ((ArrayNode) n).set(i, v.asText().replace("{BASE}", baseUrl));
                } else {
                    fix(v);
                }
            }
        }
    }

    static String text(JsonNode n) {
        return n == null || n.isNull() || n.isMissingNode() ? null : n.asText();
    }
    // endregion

    // region Config and data
    private static File projectFile(String rel) {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (int i = 0; i < 5 && dir != null; i++, dir = dir.getParentFile()) {
            File f = new File(dir, rel);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    private static JsonNode readConfig() throws IOException {
        String path = System.getProperty("stubserver.config");
        File f = path != null ? new File(path) : projectFile("src/main/res/raw/config.json");
        return f == null ? M.createObjectNode() : M.readTree(f);
    }

    private static int portFromConfig(JsonNode cfg) {
        JsonNode urls = cfg.path("serverUrls").path("baseUrls").path("Orchestration");
        for (JsonNode u : urls) {
            int port = URI.create(u.asText()).getPort();
            if (port > 0) {
                return port;
            }
        }
        return DEFAULT_PORT;
    }

    private static String rootAlias(JsonNode cfg) {
        JsonNode root = cfg.path("catalog").path("rootCatalogId");
        return root.isMissingNode() ? null : root.asText();
    }

    private static JsonNode readData(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/" + name)) {
            if (in != null) {
                return M.readTree(in);
            }
        }
        File f = projectFile("stubs/server/data/" + name);
        if (f == null) {
            throw new IOException("data file not found: " + name);
        }
        return M.readTree(Files.readAllBytes(f.toPath()));
    }

    /**
     * The web pages' and images' base URL as a string with the given path appended.
     */
    static String url(String path) {
        return baseUrl + path;
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
    // endregion
}
