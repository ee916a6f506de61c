package com.brasario.mainbadram;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;
import standin.Reply;
import standin.Req;

/** Starts the stand-in backend once per test JVM and points the app's HTTPS clients at it (proxy and trust store). */
public final class TestSupport {
    private TestSupport() {}

    public static synchronized void useStandInServer() {
        if (System.getProperty("https.proxyPort") != null) return;
        try {
            BackendStandIn server = BackendStandIn.start(0, Paths.get("../stubs/server/data.tsv"));
            System.setProperty("javax.net.ssl.trustStore", "../stubs/server/standin.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.port()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The last request that a script of standInReplying got. */
    public static volatile Req lastRequest;

    /** The proxy port of another stand-in, whose scripts of these names answer every request with the reply. */
    public static int standInReplying(String reply, String... scripts) throws Exception {
        BackendStandIn other = BackendStandIn.start(0, Paths.get("../stubs/server/data.tsv"));
        for (String script : scripts) {
            other.script(script, request -> {
                lastRequest = request;
                return Reply.text(reply);
            });
        }
        return other.port();
    }

    /** A port that nothing listens on: through it as the proxy, every request fails as with no network. */
    public static int closedPort() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /** Runs the steps with the app's traffic sent through this proxy port instead of the shared stand-in's. */
    public static void throughProxyPort(int port, Runnable steps) {
        String standIn = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", String.valueOf(port));
        try {
            steps.run();
        } finally {
            System.setProperty("https.proxyPort", standIn);
        }
    }

    /** A form POST to a backend script, as the app sends it (through the proxy setting, so to the stand-in). */
    public static String post(String script, String... pairs) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < pairs.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("https://203.0.113.10/Zima_Dr/" + script + ".php").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the app in as the owner of the data file's devices 101 and 102 (phone 09121111111, unique on the server). */
    public static void signInDeviceOwner(Context context) {
        String owner = "station-owner-09121111111";
        String reply = post("register2", "Code_M", owner, "Name", "owner", "Family", "owner", "Tel_number", "09121111111");
        if (!reply.equals("ok") && !reply.equals("Old_password")) fail(reply);
        context.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("Pass", owner).commit();
    }

    /** Runs the main looper while the app's network threads work, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met within 10 s");
    }
}
