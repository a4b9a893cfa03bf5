package com.lorsalix.accountbox.Midware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.NetworkErrorException;

import com.lorsalix.accountbox.TestEnv;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import stubs.CloudStub;

/**
 * Issue 12 item 6: the server list fetched at start (https through the stand-in) stores its time
 * server in the settings, NetworkTime reads the time from it, and a time server that is closed or
 * sends too little fails with NetworkErrorException.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest extends TestEnv {
    static CloudStub stub;

    @BeforeClass
    public static void servers() throws Exception {
        stub = start();
    }

    /** A loopback port that nothing listens on. */
    public static int closedPort() {
        for (int port = 20000; ; port++) {
            try (ServerSocket s = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
                return port;
            } catch (IOException busy) {
            }
        }
    }

    static void assertTimeFails() {
        try {
            NetworkTime.fetchNetworkTime();
            fail("time read from a dead time server");
        } catch (NetworkErrorException expected) {
        }
    }

    @Test
    public void serverListSetsTheTimeServerThatNetworkTimeReads() throws Exception {
        // the start's fetch ends only once a list has parsed completely
        ServerListLoader loader = ServerListLoader.getInstance();
        assertTrue(loader.isRunning());
        loader.thread.join(20000);
        assertTrue("server list not fetched", !loader.thread.isAlive());

        // fetched again, the list writes its time server over another value
        SettingStore.getInstance().putString("timeserver", "127.0.0.1:" + closedPort());
        Thread again = new NamedThread("threadGetList", new ServerListTask(loader));
        again.start();
        again.join(20000);
        assertEquals(stub.getTimeServer(), SettingStore.getInstance().getString("timeserver", null));

        long before = System.currentTimeMillis();
        long time = NetworkTime.fetchNetworkTime();
        assertTrue(time >= before - 1000 && time <= System.currentTimeMillis() + 1000);

        // a closed port
        SettingStore.getInstance().putString("timeserver", "127.0.0.1:" + closedPort());
        assertTimeFails();

        // a server that closes after 3 of the 8 bytes
        int port = closedPort();
        try (ServerSocket short3 = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            Thread server = new Thread(() -> {
                try (Socket c = short3.accept()) {
                    c.getOutputStream().write(new byte[] {1, 2, 3});
                } catch (IOException ignored) {
                }
            });
            server.start();
            SettingStore.getInstance().putString("timeserver", "127.0.0.1:" + port);
            assertTimeFails();
            server.join(5000);
        }
    }
}
