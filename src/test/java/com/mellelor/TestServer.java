package com.mellelor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mellelor.server.Server;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The server stand-in, started once on a free port that the app's Config setting points at. */
public final class TestServer {
    private static Server server;

    private TestServer() {
    }

    public static synchronized Server get() {
        if (server == null) {
            try {
                server = Server.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("mellelor.server", "http://localhost:" + server.port() + "/");
        }
        return server;
    }

    /** Runs the main looper until the condition holds: replies arrive from the network thread. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
