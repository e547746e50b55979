// Stand-in of the app's backend for local runs and tests: an in-process HTTP server on 127.0.0.1
// that serves every ApiService path (under "/" and "/car-api/api/") and the OSS uploads.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.management.*;

public final class StubServer {
    public static final String PROP = "cheliang.server", KEY_PROP = "cheliang.server.publicKey";
    private static final String MBEAN = "backend:type=StubServer", OSS_HOST = "oss.stub.invalid";
    private static StubServer running;

    /** What a StubServer loaded by another class loader reaches through the platform MBean server. */
    public interface Control {
        void markPaid(int payRecordId);

        String lastSmsCode(String mobile);

        String dump();
    }

    private record Blob(byte[] data, String type, String etag) {}

    private final String baseUrl, publicKey;
    private final Backend backend;
    private final Map<String, Blob> objects = new ConcurrentHashMap<>();

    private StubServer(String baseUrl, String publicKey, Backend backend) {
        this.baseUrl = baseUrl;
        this.publicKey = publicKey;
        this.backend = backend;
    }

    /** Starts the server once per JVM; a later call, from any class loader, gets the running one. */
    public static synchronized StubServer start() {
        if (running != null) return running;
        String url = System.getProperty(PROP);
        if (url != null && answers(url)) return running = new StubServer(url, System.getProperty(KEY_PROP), null);
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            int port = http.getAddress().getPort();
            // The STS endpoint is a name no resolver knows (the OSS SDK takes any name that resolves
            // under Robolectric for an IP and then sends a null Host); this server is its proxy.
            StubServer s = new StubServer("http://127.0.0.1:" + port, null, new Backend(OSS_HOST));
            routeOss(http.getAddress());
            http.createContext("/", s::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "stub-backend")));
            Thread starter = daemon(http::start, "stub-backend-start");
            starter.start();
            starter.join();
            s.registerControl();
            System.setProperty(KEY_PROP, s.publicKeyBase64());
            System.setProperty(PROP, s.baseUrl);
            return running = s;
        } catch (IOException | InterruptedException | JMException e) {
            throw new IllegalStateException("stand-in backend failed to start", e);
        }
    }

    /** Requests for the OSS host and its bucket subdomains go to this server as their HTTP proxy. */
    private static void routeOss(InetSocketAddress self) {
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = String.valueOf(uri.getHost());
                return host.equals(OSS_HOST) || host.endsWith("." + OSS_HOST) ? List.of(new Proxy(Proxy.Type.HTTP, self)) : system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
    }

    public String baseUrl() {
        return baseUrl;
    }

    public String publicKeyBase64() {
        return backend != null ? backend.publicKeyBase64() : publicKey;
    }

    public String lastSmsCode(String mobile) {
        return backend != null ? backend.lastSmsCode(mobile) : (String) control("lastSmsCode", mobile, String.class.getName());
    }

    /** Confirms a pay record as the pay client would: payStatus 1 and a payDate. */
    public void markPaid(int payRecordId) {
        if (backend != null) backend.markPaid(payRecordId);
        else control("markPaid", payRecordId, "int");
    }

    /** The backend's whole state as JSON (users, posts, questions, goods, addresses, accounts, pays, infos, feedback). */
    public String dump() {
        return backend != null ? backend.dump() : (String) control("dump", null, null);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        System.out.println(s.baseUrl());
        System.out.println("publicKey " + s.publicKeyBase64());
        Thread.currentThread().join();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static boolean answers(String url) {
        try (Socket socket = new Socket()) {
            URI uri = URI.create(url);
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 500);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private void registerControl() throws JMException {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName(MBEAN);
        if (mbs.isRegistered(name)) mbs.unregisterMBean(name);
        mbs.registerMBean(new StandardMBean(new Control() {
            public void markPaid(int id) {
                backend.markPaid(id);
            }

            public String lastSmsCode(String mobile) {
                return backend.lastSmsCode(mobile);
            }

            public String dump() {
                return backend.dump();
            }
        }, Control.class), name);
    }

    private static Object control(String op, Object arg, String type) {
        try {
            return ManagementFactory.getPlatformMBeanServer()
                    .invoke(new ObjectName(MBEAN), op, type == null ? null : new Object[]{arg}, type == null ? null : new String[]{type});
        } catch (JMException | JMRuntimeException e) {
            if (e.getCause() instanceof RuntimeException re) throw re;
            throw new IllegalStateException("no stand-in backend runs in this JVM", e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            String api = path.startsWith("/car-api/api/") ? path.substring(13) : path.substring(1);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (backend.serves(api)) {
                Map<String, String> params = form(ex.getRequestURI().getRawQuery());
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                String text = new String(body, StandardCharsets.UTF_8);
                JsonObject json = null;
                if (type.contains("json") && !text.isBlank()) json = JsonParser.parseString(text).getAsJsonObject();
                else params.putAll(form(text));
                String token = ex.getRequestHeaders().getFirst("token");
                send(ex, 200, "application/json;charset=UTF-8", backend.call(method, api, token, params, json).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PUT")) {
                String etag = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(body));
                objects.put(key(path), new Blob(body, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), etag));
                ex.getResponseHeaders().add("ETag", '"' + etag + '"');
                send(ex, 200, null, null);
            } else {
                Blob b = objects.get(key(path));
                // Any method other than PUT, GET and HEAD gets this NoSuchKey 404 and removes
                // nothing, DELETE included; OSS's DeleteObject deletes the object and answers 204,
                // even for a key that does not exist.
                if (b == null || !(method.equals("GET") || method.equals("HEAD"))) {
                    send(ex, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                            + "<Message>The specified key does not exist.</Message><Key>" + key(path) + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
                } else {
                    ex.getResponseHeaders().add("ETag", '"' + b.etag + '"');
                    // A Range header is ignored and the whole object comes back with 200, where
                    // OSS answers a ranged GET with 206 and only the asked bytes.
                    send(ex, 200, b.type, method.equals("HEAD") ? null : b.data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Object keys lose the leading slashes and, for path-style URLs, the bucket segment. */
    private static String key(String path) {
        String k = path.replaceFirst("^/+", "");
        return k.startsWith(Backend.BUCKET + "/") ? k.substring(Backend.BUCKET.length() + 1) : k;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) ex.getResponseBody().write(body);
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
