// Stand-in for the app's backend server (the PHP scripts at https://203.0.113.10/<folder>/<script>.php).
// The app reaches it as its JVM HTTPS proxy (https.proxyHost/https.proxyPort): the port answers CONNECT and tunnels
// the TLS stream to the stand-in's own HTTPS server, whose certificate (for 203.0.113.10, in standin.p12 beside the
// data file, password "standin") the client must trust. It routes on the script name whatever the folder, keeps what
// the app sends in memory and loads what field devices and the operator produce from a data file
// (stubs/server/data.tsv). Start: java -cp /tmp/standin standin.BackendStandIn 8080 stubs/server/data.tsv
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStandIn {
    private final HttpsServer http;
    private final ServerSocket proxy;
    private final Map<String, Handler> scripts = new HashMap<>();
    private final Map<String, Reply> uploads = new HashMap<>();
    private int uploadCount;
    /** The store: table name -> rows (users, periods, pieces, members and the data file's sections). */
    final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    final LocalDateTime started = LocalDateTime.now();
    private int lastId = 1000;

    private BackendStandIn(HttpsServer http, ServerSocket proxy) {
        this.http = http;
        this.proxy = proxy;
    }

    public static BackendStandIn start(int port, Path dataFile) throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dataFile.resolveSibling("standin.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        BackendStandIn s = new BackendStandIn(http, new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        s.load(dataFile);
        Periods.register(s);
        Devices.register(s);
        Plots.register(s);
        Processes.register(s);
        Notes.register(s);
        http.createContext("/", s::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        daemon(s::acceptTunnels);
        return s;
    }

    public int port() {
        return proxy.getLocalPort();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    /** The proxy port: each "CONNECT host:port" gets "200" and a byte tunnel to the HTTPS server; anything else 405. */
    private void acceptTunnels() {
        while (true) {
            try {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            OutputStream out = client.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                daemon(() -> pump(server, client));
                pump(client, server);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Copies from one socket to the other until the end of its stream, then ends the other's output. */
    private static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    public synchronized void script(String name, Handler h) {
        scripts.put(name, h);
    }

    /** Keeps an upload and returns its URL on the fixed address (served by GET through the proxy). */
    public synchronized String saveUpload(byte[] data, String contentType) {
        String name = "up" + (++uploadCount) + (contentType.startsWith("audio") ? ".m4a" : ".jpg");
        uploads.put(name, new Reply(contentType, data));
        return "https://203.0.113.10/uploads/" + name;
    }

    /** Reads the data file: "[section]" lines, then a tab-separated header and rows; "#" starts a comment line. */
    private void load(Path file) throws IOException {
        String[] head = null;
        List<Map<String, String>> rows = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                rows = table(line.substring(1, line.indexOf(']')));
                head = null;
            } else if (head == null) {
                head = line.split("\t");
            } else {
                String[] cells = line.split("\t", -1);
                Map<String, String> r = new LinkedHashMap<>();
                for (int i = 0; i < head.length; i++) r.put(head[i], i < cells.length ? cells[i].replace("\\n", "\n") : "");
                rows.add(r);
            }
        }
        for (Map<String, String> r : table("readings")) {
            LocalDateTime at = started.minusMinutes(Long.parseLong(r.remove("Minutes_ago")));
            r.put("ID", newId());
            r.putIfAbsent("Stat1", "0");
            r.putAll(row("Year", "" + at.getYear(), "Month", "" + at.getMonthValue(), "Day", "" + at.getDayOfMonth(),
                    "H", "" + at.getHour(), "M", "" + at.getMinute(), "_t", "" + at.toEpochSecond(ZoneOffset.UTC) / 60));
        }
        for (Map<String, String> r : table("advice")) {
            LocalDateTime at = started.minusDays(Long.parseLong(r.remove("Days_ago")));
            int[] j = Jalali.toJalali(at.getYear(), at.getMonthValue(), at.getDayOfMonth());
            r.putAll(row("ID", newId(), "Year", "" + j[0], "Month", "" + j[1], "Day", "" + j[2]));
        }
    }

    /** The rows of the named table (made empty on first use). */
    List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** First row of the table whose column equals the value; null if none or the value is empty. */
    Map<String, String> find(String table, String col, String val) {
        for (Map<String, String> r : table(table)) if (!val.isEmpty() && val.equals(r.get(col))) return r;
        return null;
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    /** A row of exactly these keys (comma-separated) taken from the sources in turn, "" when none has one. */
    @SafeVarargs
    static Map<String, String> pick(String keys, Map<String, String>... sources) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : keys.split(",\\s*")) {
            String v = null;
            for (Map<String, String> src : sources) if (v == null && src != null) v = src.get(k);
            r.put(k, v == null ? "" : v);
        }
        return r;
    }

    static String phone(String p) {
        p = p.replace(" ", "");
        return p.startsWith("+98") ? "0" + p.substring(3) : p;
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String last = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            Reply reply;
            synchronized (this) {
                Handler h = last.endsWith(".php") ? scripts.get(last.substring(0, last.length() - 4)) : null;
                reply = h == null ? uploads.get(last) : null;
                if (h != null) {
                    try {
                        reply = h.handle(new Req(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body));
                    } catch (Exception e) {
                        e.printStackTrace();
                        reply = Reply.text("no");
                    }
                }
            }
            ex.getResponseHeaders().set("Content-Type", reply == null ? "text/plain; charset=utf-8" : reply.type);
            byte[] out = reply == null ? "not found".getBytes() : reply.body;
            ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(out);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        BackendStandIn s = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("stand-in backend on 127.0.0.1:" + s.port());
    }
}
