/*
 * Lazily starts one StubServer for the JVM and publishes its URL in the dooradmin.server system
 * property.
 */
package com.alnerex.dooradmin;

import java.io.PrintStream;

import stubserver.StubServer;

/** One stand-in server for the whole test run; the app is pointed at it before it starts. */
public final class StandIn {
    private static StubServer server;

    private StandIn() {
    }

    /**
     * synchronized, so concurrent first calls start only one server; its printed output goes to an
     * in-memory buffer that nothing reads.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0, null, new PrintStream(new java.io.ByteArrayOutputStream()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("dooradmin.server", server.url());
        }
        return server;
    }
}
