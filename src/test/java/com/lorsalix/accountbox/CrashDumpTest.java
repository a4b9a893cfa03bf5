package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.CrashHandler;
import com.lorsalix.accountbox.Midware.ServerListLoader;
import com.lorsalix.accountbox.Midware.ServerListTest;
import com.lorsalix.accountbox.Midware.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Issue 12 item 5: an uncaught exception leaves a dump through the CrashHandler that AppMain
 * installs (and is handed on); the uploader of the next start sends it to
 * MemoryBox/<deviceid>/crash/ and removes it, and keeps it while the upload fails.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashDumpTest extends TestEnv {

    /** As AppMain.onCreate starts it once the settings are open. */
    static void nextStartUpload() throws InterruptedException {
        CrashDumpUploader uploader = new CrashDumpUploader(AppMain.getInstance(), "CrashDumpUploadThread");
        uploader.start();
        uploader.join(20000);
    }

    @Test
    public void crashDumpIsUploadedAtNextStartAndRemoved() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Field previous = CrashHandler.class.getDeclaredField("defaultHandler");
        previous.setAccessible(true);
        previous.set(handler, (Thread.UncaughtExceptionHandler) (t, e) -> handedOn.set(e));

        Throwable crash = new IllegalStateException("crash for the dump");
        handler.uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn.get());
        File[] dumps = new File(Cmn.APP_PATH + "crash/").listFiles();
        assertEquals(1, dumps.length);

        // the upload fails while the time server is down: the dump stays for the next start
        ServerListLoader.getInstance().stop();    // so that the start's list fetch writes no more settings
        String timeServer = SettingStore.getInstance().getString("timeserver", null);
        SettingStore.getInstance().putString("timeserver", "127.0.0.1:" + ServerListTest.closedPort());
        nextStartUpload();
        assertTrue(dumps[0].exists());

        SettingStore.getInstance().putString("timeserver", timeServer);
        nextStartUpload();
        assertEquals(0, new File(Cmn.APP_PATH + "crash/").listFiles().length);

        String key = AppUtils.getStoragePath() + "crash/" + dumps[0].getName();
        String stored = null;
        for (File f : new File(TestEnv.cloudDir, "objects").listFiles()) {
            String raw = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            if (raw.startsWith(key + "\n"))
                stored = raw;
        }
        assertNotNull("no object " + key, stored);
        assertTrue(stored.contains("java.lang.IllegalStateException: crash for the dump"));
        assertTrue(stored.contains("CrashDumpTest.crashDumpIsUploadedAtNextStartAndRemoved"));
    }
}
