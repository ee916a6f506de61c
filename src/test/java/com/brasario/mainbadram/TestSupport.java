package com.brasario.mainbadram;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/** Starts the stand-in backend once per test JVM and points the app's HTTP clients at it through the proxy setting. */
public final class TestSupport {
    private TestSupport() {}

    public static synchronized void useStandInServer() {
        if (System.getProperty("http.proxyPort") != null) return;
        try {
            BackendStandIn server = BackendStandIn.start(0, Paths.get("../stubs/server/data.tsv"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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
