/*
 * Replacement server (a stand-in for the app's servers, which can't be had here). One small HTTP and
 * HTTPS server answers every host the app names, by path, from its own store (Store, seeded from
 * stubs/server/data.json). A JVM hosts file (stubs/hosts, -Djdk.net.hosts.file) points the app's hosts at
 * this machine, so no URL in the app is rewritten.
 *
 * dangdi API: plain HTTP, JSON envelope {ret, errcode, errmsg, data, pagination}, dispatch on the path.
 * sight API: /third/access/api.json?c=..&b=..&ext=.., dispatch on c.t, reply in the binary frame that
 * com.vallalia.sight.net.Response reads.
 *
 * Run: mvn -q test-compile exec:java (see README), or Server.start() from a test.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {

    /** One request as the handlers see it. */
    public static class Call {
        public String method, path, host, body = "";
        public byte[] raw = new byte[0];
        public final Map<String, String> query = new LinkedHashMap<String, String>();
        public final Map<String, String> cookies = new HashMap<String, String>();
        public final List<String> setCookies = new ArrayList<String>();
        /** Whether the call came over https. */
        public boolean secure;
        /** The logged-in user from the _q cookie, or null. */
        public Store.User user;
        /** sight calls: the parsed c and b parameters. */
        public JSONObject c, b;
        public String contentType = "application/json; charset=utf-8";

        public String q(String name) {
            return query.get(name);
        }

        public int qi(String name, int def) {
            try {
                return Integer.parseInt(query.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        public JSONObject json() {
            return JSON.parseObject(body);
        }
    }

    /** A path or service handler: returns a JSON object, a String (sent as is) or byte[]. */
    public interface Api {
        Object call(Call c) throws Exception;
    }

    private static Server running;

    public final Store store;
    final Map<String, Api> paths = new HashMap<String, Api>();
    final Map<String, Api> services = new HashMap<String, Api>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });

    public Server(Store store) {
        this.store = store;
        HomeApi.register(this);
        PushApi.register(this);
        GoodsApi.register(this);
        BuyApi.register(this);
        AccountApi.register(this);
        UgcApi.register(this);
        WebApi.register(this);
        SightBrowseApi.register(this);
        SightOrderApi.register(this);
        PayApi.register(this);
        MapApi.register(this);
    }

    /** Registers a dangdi-style path ("/user/login", or a prefix "/pic/*"); every host shares the table. */
    public void path(String path, Api api) {
        paths.put(path, api);
    }

    /** Registers a sight service by its name (c.t). */
    public void service(String name, Api api) {
        services.put(name, api);
    }

    /** Starts the one server of this JVM (tests), or returns it when it runs already. */
    public static synchronized Server start() throws Exception {
        if (running == null) {
            Server s = new Server(Store.load(new File(System.getProperty("stub.data", "stubs/server/data.json"))));
            try {
                s.listen(Integer.getInteger("stub.http", 80), Integer.getInteger("stub.https", 443));
            } catch (java.net.BindException e) {
                System.out.println("replacement server: the ports are taken; using the server already running there");
            }
            running = s;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("replacement server: http on " + Integer.getInteger("stub.http", 80)
                + ", https on " + Integer.getInteger("stub.https", 443));
        Thread.currentThread().join();
    }

    void listen(int httpPort, int httpsPort) throws Exception {
        SSLContext ssl = selfSigned();
        // the address the hosts file gives the app's hosts
        InetAddress local = InetAddress.getByName("client.tripguide.example");
        final ServerSocket http = new ServerSocket(httpPort, 64, local);
        final ServerSocket https = ssl.getServerSocketFactory().createServerSocket(httpsPort, 64, local);
        for (final ServerSocket ss : new ServerSocket[] {http, https}) {
            pool.execute(() -> {
                while (true) {
                    try {
                        final Socket sock = ss.accept();
                        pool.execute(() -> handle(sock));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
    }

    /**
     * The server's key, made once with the JDK's keytool for the app's https hosts (target/stubserver.p12,
     * or -Dstub.keystore), and a trust store holding its certificate, which this JVM is pointed at
     * (the app checks certificates against the platform's trust store).
     */
    private static SSLContext selfSigned() throws Exception {
        File ks = new File(System.getProperty("stub.keystore", "target/stubserver.p12"));
        File ts = new File(ks.getPath() + ".trust");
        char[] pw = "changeit".toCharArray();
        if (!ks.exists() || !ts.exists()) {
            ks.getAbsoluteFile().getParentFile().mkdirs();
            ks.delete();
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=client.host.example",
                    "-ext", "SAN=dns:client.host.example,dns:www.host.example,dns:client.tripguide.example,dns:localhost",
                    "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore key = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                key.load(in, pw);
            }
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, pw);
            trust.setCertificateEntry("stub", key.getCertificate("stub"));
            try (java.io.OutputStream out = new java.io.FileOutputStream(ts)) {
                trust.store(out, pw);
            }
        }
        // These properties apply to the whole JVM, not just this server. They point it at a trust
        // store holding only the stub's self-signed certificate, where the JDK would otherwise use
        // its own trust store. JSSE reads them when the default SSL context is first built. After
        // that, an https call from this JVM to any server that does not present this certificate
        // fails to verify. A default context that was built before this call keeps the JDK's trust
        // store.
        System.setProperty("javax.net.ssl.trustStore", ts.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /**
     * One HTTP/1.1 exchange per connection. The reply's header names are sent in lower case, as the app
     * looks them up ("set-cookie").
     */
    private void handle(Socket sock) {
        Call c = new Call();
        try (Socket s = sock) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            // A request line with fewer than two words throws here, and the connection is closed
            // with no reply at all. HTTP/1.1 calls for a 400 reply to a malformed request.
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<String, String>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            c.method = line[0];
            String target = line[1];
            int q = target.indexOf('?');
            c.path = q < 0 ? target : target.substring(0, q);
            c.host = headers.get("host");
            parseQuery(q < 0 ? null : target.substring(q + 1), c.query);
            c.raw = readBody(in, headers);
            c.body = new String(c.raw, StandardCharsets.UTF_8);
            String ct = headers.get("content-type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded") && !c.body.isEmpty()) {
                parseQuery(c.body, c.query);
            }
            String cookie = headers.get("cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        c.cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            }
            c.user = store.sessionUser(c.cookies.get("_q"));
            c.secure = s instanceof javax.net.ssl.SSLSocket;
            int status = 200;
            byte[] bytes;
            try {
                Object out;
                boolean sight = "/third/access/api.json".equals(c.path) && c.query.containsKey("c");
                if (sight) {
                    out = callService(c);
                } else {
                    Api api = paths.get(c.path);
                    for (Map.Entry<String, Api> e : paths.entrySet()) {
                        String k = e.getKey();
                        if (api == null && k.endsWith("*") && c.path.startsWith(k.substring(0, k.length() - 1))) {
                            api = e.getValue();
                        }
                    }
                    out = api == null ? null : api.call(c);
                }
                if (out == null) {
                    status = 404;
                    bytes = "not found".getBytes(StandardCharsets.UTF_8);
                } else if (out instanceof byte[]) {
                    bytes = (byte[]) out;
                } else {
                    String text = out instanceof String ? (String) out : JSON.toJSONString(out);
                    bytes = sight ? frame(text) : text.getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            // Every status other than 200 goes out with the reason phrase Error. The standard
            // phrases, such as Not Found for 404, are not used. The app has only the status code
            // and the body to tell the cases apart.
            StringBuilder head = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n");
            head.append("content-type: ").append(c.contentType).append("\r\n");
            for (String sc : c.setCookies) {
                head.append("set-cookie: ").append(sc).append("\r\n");
            }
            head.append("content-length: ").append(bytes.length).append("\r\nconnection: close\r\n\r\n");
            OutputStream os = s.getOutputStream();
            os.write(head.toString().getBytes(StandardCharsets.UTF_8));
            os.write(bytes);
            os.flush();
        } catch (Exception e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                bo.write(b);
            }
        }
        if (b == -1 && bo.size() == 0) {
            throw new IOException("closed");
        }
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            // A chunk size line must hold only the hex size. A chunk extension after a semicolon
            // makes parseInt throw, and the request gets no reply. Trailer fields after the last
            // chunk are not read. Because the connection closes after the reply, those leftover
            // bytes are never parsed as a request.
            for (int n = Integer.parseInt(readLine(in).trim(), 16); n > 0; n = Integer.parseInt(readLine(in).trim(), 16)) {
                bo.write(in.readNBytes(n));
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            bo.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
        }
        byte[] raw = bo.toByteArray();
        // Only a gzip content-encoding is undone. A request body in any other encoding, such as
        // deflate, reaches the handlers as it was sent.
        if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
            raw = new GZIPInputStream(new java.io.ByteArrayInputStream(raw)).readAllBytes();
        }
        return raw;
    }

    private Object callService(Call c) throws Exception {
        c.c = JSON.parseObject(c.q("c"));
        String b = c.q("b");
        c.b = b == null || b.isEmpty() ? new JSONObject() : JSON.parseObject(b);
        String t = c.c == null ? null : c.c.getString("t");
        Api api = services.get(t);
        if (api == null) {
            return sightStatus(1, "暂不支持该服务");
        }
        return api.call(c);
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    /** The sight frame: 8 bytes, head 0, no compression, block [deType 0][int32 L][JSON], int32 1 (plain text). */
    static byte[] frame(String json) {
        byte[] text = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer bb = ByteBuffer.allocate(8 + 1 + 1 + 4 + 1 + 4 + text.length + 4);
        bb.put(new byte[8]).put((byte) 0).put((byte) 0).putInt(5 + text.length).put((byte) 0)
                .putInt(text.length).put(text).putInt(1);
        return bb.array();
    }

    // ---- dangdi envelope ----

    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject();
        o.put("ret", true);
        o.put("errcode", 200);
        o.put("errmsg", "");
        o.put("data", data);
        return o;
    }

    public static JSONObject ok(Object data, JSONObject pagination) {
        JSONObject o = ok(data);
        o.put("pagination", pagination);
        return o;
    }

    public static JSONObject fail(int errcode, String errmsg) {
        JSONObject o = new JSONObject();
        o.put("ret", false);
        o.put("errcode", errcode);
        o.put("errmsg", errmsg);
        return o;
    }

    /** A dangdi reply for a call that needs a logged-in user, or null when there is one. */
    public static JSONObject needLogin(Call c) {
        return c.user == null ? fail(40001, "请先登录") : null;
    }

    // ---- sight envelope ----

    public static JSONObject sightStatus(int code, String des) {
        JSONObject bstatus = new JSONObject();
        bstatus.put("code", code);
        bstatus.put("des", des);
        JSONObject o = new JSONObject();
        o.put("bstatus", bstatus);
        return o;
    }

    public static JSONObject sightOk(Object data) {
        JSONObject o = sightStatus(0, "");
        o.put("data", data);
        return o;
    }
}
