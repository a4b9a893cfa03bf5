package com.lorsalix.accountbox;

import com.lorsalix.accountbox.Midware.SettingStore;

import org.junit.Before;
import org.junit.BeforeClass;

import java.io.File;
import java.nio.file.Files;

import stubs.CloudStub;

/**
 * Points the app at this machine: starts the stand-in servers of stubs/ once per test JVM, routes
 * the JVM's http and https traffic through its proxy, and sets the app's "timeserver" setting.
 * The tests that start the app extend it.
 */
public class TestEnv {
    static CloudStub stub;
    static File cloudDir;

    @BeforeClass
    public static void servers() throws Exception {
        start();
    }

    @Before
    public void settings() throws Exception {
        pointApp();
    }

    /** Call from @BeforeClass, before the app makes a request. */
    public static synchronized CloudStub start() throws Exception {
        if (stub == null) {
            String dir = System.getProperty("cloud.dir");
            cloudDir = dir != null ? new File(dir) : Files.createTempDirectory("cloud").toFile();
            stub = CloudStub.start(cloudDir);
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(stub.getProxyPort()));
            }
        }
        return stub;
    }

    /**
     * Runs a JUnit class as another device: in a JVM of its own (its own app folder, device id and
     * settings) against the same cloud folder. Returns when it has passed; fails if it did not.
     */
    public static void runDevice(Class<?> device) throws Exception {
        start();
        java.util.List<String> cmd = new java.util.ArrayList<String>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("-Dcloud.dir=" + cloudDir);
        for (String key : new String[] {"robolectric.usePreinstrumentedJars", "java.library.path",
                "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"}) {
            cmd.add("-D" + key + "=" + System.getProperty(key));
        }
        cmd.add("org.junit.runner.JUnitCore");
        cmd.add(device.getName());
        File log = new File("target/" + device.getSimpleName() + ".log");
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        org.junit.Assert.assertEquals(device.getName() + " failed, see " + log, 0, process.waitFor());
    }

    /** Call from @Before, once AppMain has opened its settings. */
    public static void pointApp() throws Exception {
        SettingStore.getInstance().putString("timeserver", start().getTimeServer());
    }
}
