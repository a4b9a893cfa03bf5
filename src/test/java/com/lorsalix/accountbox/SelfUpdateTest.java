package com.lorsalix.accountbox;

import static com.lorsalix.accountbox.MiscSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Common.Cmn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Issue 12 item 3: the update check reads last.txt from the update host, at MainAct's start and
 * from SettingAct's update item. A higher version is downloaded and, being the same package with
 * the same signature, offered in the result dialog whose update button hands the file to the
 * installer; an equal version says up to date; a download signed by another key is refused and
 * removed, and a file name outside the download folder is refused. The stand-in serves a copy
 * of stubs/files with the test's own last.txt and apk; the emulated package manager tells the
 * app's and the apk's signatures.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest extends TestEnv {
    static Path files;

    @BeforeClass
    public static void servers() throws Exception {
        files = filesCopy();
        start();
    }

    static final Signature OURS = new Signature("0a0b0c"), OTHER = new Signature("0d0e0f");

    /** Serves last.txt announcing version with apk, and the apk, signed (for the package manager) by signer. */
    static byte[] publish(int version, String apk, Signature signer) throws Exception {
        Path dir = files.resolve("updates.example/product/app/android");
        Files.write(dir.resolve("last.txt"), ("\uFEFF" + version + " " + apk + " 0\n<p>New things</p>\n").getBytes(StandardCharsets.UTF_8));
        byte[] body = ("apk " + version).getBytes(StandardCharsets.UTF_8);
        Files.write(dir.resolve(apk), body);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.getInternalMutablePackageInfo(pkg).signatures = new Signature[] {OURS};
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        archive.signatures = new Signature[] {signer};
        pm.setPackageArchiveInfo(downloaded(apk).getPath(), archive);
        return body;
    }

    static File downloaded(String apk) {
        return new File(Cmn.APP_PATH + "SelfUpdateDownload/" + apk);
    }

    /** Waits for update checks already running (MainAct starts one) to end. */
    static void checksEnded() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("SelfUpdateAsyncThread"))
                t.join(20000);
        idle();
    }

    @Test
    public void aHigherVersionAtStartIsDownloadedAndOffered() throws Exception {
        byte[] apk = publish(202, "AccountBox-202.apk", OURS);
        MainAct main = startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.toast_selfupdate_found_new_version), ShadowToast.getTextOfLatestToast());
        assertEquals("New things", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim());
        assertEquals(main.getString(R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertArrayEquals(apk, Files.readAllBytes(downloaded("AccountBox-202.apk").toPath()));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(downloaded("AccountBox-202.apk")), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void settingsUpdateSaysUpToDateAndRefusesAForeignApk() throws Exception {
        Files.write(files.resolve("updates.example/product/app/android/last.txt"),
                Files.readAllBytes(new File("stubs/files/updates.example/product/app/android/last.txt").toPath()));
        MainAct main = startMain();
        checksEnded();
        drawer(main, R.string.setting);
        Activity setting = next(main);
        // The update item is the last row: bring it on screen.
        RecyclerView list = (RecyclerView) setting.findViewById(R.id.list_content);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        tap(setting.findViewById(android.R.id.content), setting.getString(R.string.update));
        waitFor(() -> setting.getString(R.string.toast_selfupdate_current_version_is_newest).equals(ShadowToast.getTextOfLatestToast()));

        publish(203, "AccountBox-203.apk", OTHER);
        checksEnded();
        tap(setting.findViewById(android.R.id.content), setting.getString(R.string.update));
        waitFor(() -> setting.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(downloaded("AccountBox-203.apk").exists());
        assertTrue(ShadowDialog.getLatestDialog() == null);

        // A file name that leaves the download folder is refused: a file there is neither
        // replaced nor deleted.
        File outside = new File(Cmn.APP_PATH + "outside.apk");
        Files.write(outside.toPath(), "mine".getBytes(StandardCharsets.UTF_8));
        publish(204, "../outside.apk", OTHER);
        tap(setting.findViewById(android.R.id.content), setting.getString(R.string.update));
        checksEnded();
        assertEquals("mine", new String(Files.readAllBytes(outside.toPath()), StandardCharsets.UTF_8));
    }
}
