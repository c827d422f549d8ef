// Stand-in server for the app's backends (the CMS API /api/..., the tt_*.php endpoints and the
// image hosts), which cannot be had. JDK only. It keeps its data in memory (Store, loaded from a
// JSON content file) and answers by path whatever host the app named (Routes).
//
// The app reaches it as an HTTP proxy: one front socket on 127.0.0.1:port takes proxy-form requests
// ("GET http://host/path HTTP/1.1") and relays them to the internal HttpServer; "CONNECT host:443"
// is answered, the socket is wrapped in TLS (a self-signed certificate made by keytool for the
// app's https hosts) and the decrypted stream is relayed the same way. pointJvmHere() sets the
// JVM's proxy and trust-store properties so that every request of this JVM comes here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class StubServer {
    public static final String STORE_PASSWORD = "stubserver";
    /** Subject alternative names of the certificate: every https host the app names. */
    static final String SAN = "dns:api.example,dns:cms.backend.example,dns:cms.prize-portal.example,"
            + "dns:api.shakeserver.example,dns:portal.service.example,dns:api.newsportal.example,"
            + "dns:*.backend.example,dns:*.prize-portal.example,dns:*.shakeserver.example,dns:*.service.example,"
            + "dns:*.newsportal.example,dns:ss0.baidu.com,dns:city.weixin.qq.com,dns:localhost,ip:127.0.0.1";

    private final Store store;
    private final Routes routes;
    private final Path keystore;
    private final HttpServer http;
    private final ServerSocket front;
    private final SSLSocketFactory tls;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StubServer(Path content, int port, Path keystore) throws Exception {
        store = new Store(content);
        routes = new Routes(store);
        this.keystore = ensureKeystore(keystore);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(this.keystore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        tls = ctx.getSocketFactory();

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "stubserver-front");
        t.setDaemon(true);
        t.start();
    }

    public static StubServer start(Path contentJson, int port) throws Exception {
        Path ks = Paths.get(System.getProperty("java.io.tmpdir"), "stubserver-" + Integer.toHexString(SAN.hashCode()) + ".p12");
        return start(contentJson, port, ks);
    }

    /** Starts on 127.0.0.1:port (0 = any free port); makes the keystore file if it does not exist. */
    public static StubServer start(Path contentJson, int port, Path keystore) throws Exception {
        return new StubServer(contentJson, port, keystore);
    }

    public int port() { return front.getLocalPort(); }
    public Store store() { return store; }
    public Routes routes() { return routes; }
    public Path keystore() { return keystore; }
    /** Requests served so far, as "METHOD /path?query". */
    public List<String> requests() { synchronized (requests) { return new ArrayList<>(requests); } }

    public void stop() {
        close(front);
        http.stop(0);
        for (Socket s : open) close(s);
        pool.shutdownNow();
    }

    /** Points this JVM's HTTP(S) traffic at this server and makes it trust the server's certificate. */
    public void pointJvmHere() {
        String p = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", keystore.toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Usage: StubServer [content.json] [port] [keystore.p12] */
    public static void main(String[] args) throws Exception {
        Path content = Paths.get(args.length > 0 ? args[0] : "stubs/server/sample.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        StubServer s = args.length > 2 ? start(content, port, Paths.get(args[2])) : start(content, port);
        System.out.println("stub server on 127.0.0.1:" + s.port() + " (proxy), keystore " + s.keystore()
                + " password " + STORE_PASSWORD);
        Thread.currentThread().join();
    }

    // --- keystore ---
    static Path ensureKeystore(Path file) throws Exception {
        if (Files.exists(file)) return file;
        if (file.toAbsolutePath().getParent() != null) Files.createDirectories(file.toAbsolutePath().getParent());
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", file.toString(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD, "-alias", "stubserver", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=stubserver", "-ext", "SAN=" + SAN)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        return file;
    }

    // --- front socket: proxy requests and CONNECT tunnels ---
    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket c = front.accept();
                open.add(c);
                pool.execute(() -> serve(c));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket c) {
        try {
            InputStream in = c.getInputStream();
            String first = line(in);
            if (first == null) {
                close(c);
            } else if (first.regionMatches(true, 0, "CONNECT ", 0, 8)) {
                String l;
                do l = line(in); while (l != null && !l.isEmpty());
                OutputStream out = c.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String host = first.split(" ")[1].replaceAll(":\\d+$", "");
                SSLSocket s = (SSLSocket) tls.createSocket(c, host, c.getPort(), true);
                s.setUseClientMode(false);
                open.add(s);
                relay(s, s.getInputStream(), new byte[0]);
            } else {
                relay(c, in, (first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
        } catch (IOException e) {
            close(c);
        }
    }

    private void relay(Socket client, InputStream clientIn, byte[] prefix) throws IOException {
        Socket back = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort());
        open.add(back);
        OutputStream bo = back.getOutputStream();
        bo.write(prefix);
        pool.execute(() -> {
            pump(clientIn, bo);
            try {
                back.shutdownOutput();
            } catch (IOException ignored) {
            }
        });
        pump(back.getInputStream(), client.getOutputStream());
        close(client);
        close(back);
    }

    private static void pump(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return b.length() == 0 ? null : b.toString();
            if (c != '\r' && b.length() < 16384) b.append((char) c);
        }
        return b.toString();
    }

    private void close(java.io.Closeable s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
        if (s instanceof Socket) open.remove(s);
    }

    // --- internal HttpServer: every request lands here ---
    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath() == null ? "/" : ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        byte[] body = ex.getRequestBody().readAllBytes();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        String lower = path.toLowerCase();
        // Routes are looked up by path alone, so the same path gives the same answer whichever of
        // the app's hosts was named. The host and port in the proxy-form request line play no
        // part.
        Routes.Route route = routes.get(path);
        // An image path with no route gets the picture uploaded at that path, or else a generated
        // 120 by 80 PNG of one colour taken from the path's hash. The reply is marked image/png
        // even for .jpg or .gif paths.
        if (route == null && lower.matches(".*\\.(png|jpe?g|gif)$")) {
            out = image(store, path);
            type = "image/png";
        } else if (route == null) {
            code = 404;
            out = Json.write(Routes.fail(404, "not found")).getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, String> params = new LinkedHashMap<>();
            form(query, params);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) Json.parse(text)).entrySet())
                        params.put(String.valueOf(e.getKey()), e.getValue() instanceof Map || e.getValue() instanceof List
                                ? Json.write(e.getValue()) : Store.str(e.getValue()));
                } catch (RuntimeException bad) {
                    // not JSON after all: no body parameters
                }
            } else if (text.contains("=")) {
                form(text, params);
            }
            Map<String, String> headers = new LinkedHashMap<>();
            // Only the first value of each request header reaches a route, under a lower-cased
            // name.
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            Object reply;
            try {
                reply = route.handle(new Routes.Req(ex.getRequestMethod(), path, params, headers, body));
            } catch (Exception e) {
                // Any exception thrown by a handler becomes status 500 with a JSON failure body
                // holding the exception's text.
                code = 500;
                reply = Routes.fail(500, String.valueOf(e));
            }
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "image/png";
            } else {
                out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v);
            }
        }
    }

    /** The picture served at an image path: the one uploaded there ("images"), else a plain PNG. */
    static byte[] image(Store st, String path) throws IOException {
        Map<String, Object> up = st.find("images", "path", path);
        if (up != null) return (byte[]) up.get("data");
        return png(120, 80, 0x404040 | (path.hashCode() & 0xbfbfbf));
    }

    /** A w x h PNG filled with one colour. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, data.length);
        out.write(t);
        out.write(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >> 24);
        out.write(v >> 16);
        out.write(v >> 8);
        out.write(v);
    }
}
