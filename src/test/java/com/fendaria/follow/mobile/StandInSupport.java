package com.fendaria.follow.mobile;

import com.fendaria.stub.ShareStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the test classes that run against the share service stand-in: it starts before the
 * class's first test, before Robolectric creates the app (which reads the share.* settings), and
 * stops after its last.
 */
public abstract class StandInSupport {
    protected static ShareStandIn server;

    @BeforeClass
    public static void startServer() {
        server = ShareStandIn.start();
        server.pointAppHere();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
