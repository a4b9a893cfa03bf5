package com.lorsalix.accountbox;

import com.lorsalix.accountbox.Midware.SettingStore;

import java.io.File;
import java.nio.file.Files;

import stubs.CloudStub;

/**
 * Points the app at this machine: starts the stand-in servers of stubs/ once per test JVM, routes
 * the JVM's http and https traffic through its proxy, and sets the app's "timeserver" setting.
 */
public final class TestEnv {
    static CloudStub stub;

    /** Call from @BeforeClass, before the app makes a request. */
    public static synchronized CloudStub start() throws Exception {
        if (stub == null) {
            String dir = System.getProperty("cloud.dir");
            File data = dir != null ? new File(dir) : Files.createTempDirectory("cloud").toFile();
            stub = CloudStub.start(data);
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(stub.getProxyPort()));
            }
        }
        return stub;
    }

    /** Call from @Before, once AppMain has opened its settings. */
    public static void pointApp() throws Exception {
        SettingStore.getInstance().putString("timeserver", start().getTimeServer());
    }
}
