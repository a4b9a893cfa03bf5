/*
 * Robolectric tests of the About screen. The first test reaches it from the main drawer and checks
 * the version and channel text, then opens each of two pages twice to show that the first open
 * downloads the page into Cmn.APP_PATH and the second uses that copy. The second test deletes the
 * served page and checks that LicenseAct loads empty data and writes no file. Both tests delete
 * pages from the served folder held in files.
 */
package com.lorsalix.accountbox;

import static com.lorsalix.accountbox.MiscSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.AboutAct;
import com.lorsalix.accountbox.Act.LicenseAct;
import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.SettingStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Issue 12 item 1: drawer → About shows version 2.01 and the manifest's distribution channel; the
 * licence and disclaimer links open LicenseAct, which fetches its page once into the app folder
 * and shows it; a page that can't be fetched shows empty. The stand-in serves a copy of
 * stubs/files, so that a test can take a page away.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends TestEnv {
    static Path files;

    @BeforeClass
    public static void servers() throws Exception {
        // Kept so that tests can restore and remove served pages.
        files = filesCopy();
        start();
    }

    static ShadowWebView shown(Activity license) throws Exception {
        ShadowWebView web = shadowOf((WebView) license.findViewById(R.id.wvContent));
        // Either a loaded URL or loaded data counts, which covers both the fetched case and the
        // failed case.
        waitFor(() -> web.getLastLoadedUrl() != null || web.getLastLoadData() != null);
        return web;
    }

    @Test
    public void aboutShowsVersionChannelAndFetchesEachPageOnce() throws Exception {
        MainAct main = startMain();
        drawer(main, R.string.about);
        AboutAct about = (AboutAct) next(main);
        assertEquals("Ver 2.01", ((TextView) about.findViewById(R.id.tvAppVersion)).getText().toString());
        assertEquals("(d0)", ((TextView) about.findViewById(R.id.tvDistributeNumber)).getText().toString());
        // The channel is also stored in the setting App.DistributeChannel, read here with -1 as
        // the default so that a missing value fails.
        assertEquals(0, SettingStore.getInstance().getInt("App.DistributeChannel", -1));

        String[][] pages = {
                {about.getString(R.string.label_license_agreement), "files.example/product/android/user_license_agreement_cn.html"},
                {about.getString(R.string.label_disclaimer_declaration), "cdn.example/app/android/disclaimer_cn.html"}};
        int[] links = {R.id.layoutLicenseAgreement, R.id.layoutDisclaimerDeclaration};
        for (int i = 0; i < 2; i++) {
            Path served = files.resolve(pages[i][1]);
            // Restores the page from stubs/files, since an earlier open may have deleted the
            // served copy.
            Files.copy(Paths.get("stubs/files", pages[i][1]), served, StandardCopyOption.REPLACE_EXISTING);
            byte[] page = Files.readAllBytes(served);
            String local = Cmn.APP_PATH + pages[i][0] + ".html";
            // Removing the local copy forces the first open to fetch.
            Files.deleteIfExists(Paths.get(local));
            // Open 0 fetches and saves the page; the served file is then deleted, so open 1 can
            // only match the same bytes by using the saved copy.
            for (int open = 0; open < 2; open++) {
                about.findViewById(links[i]).performClick();
                LicenseAct license = (LicenseAct) next(about);
                assertEquals(pages[i][0], ((TextView) license.findViewById(R.id.text_title)).getText().toString());
                assertEquals("file:///" + local, shown(license).getLastLoadedUrl());
                assertArrayEquals(page, Files.readAllBytes(Paths.get(local)));
                Files.deleteIfExists(served); // the second open must not fetch it again
            }
        }
    }

    @Test
    public void aPageThatCannotBeFetchedShowsEmpty() throws Exception {
        // Built directly, without the main screen, since only the link is needed.
        AboutAct about = Robolectric.buildActivity(AboutAct.class).setup().get();
        File local = new File(Cmn.APP_PATH + about.getString(R.string.label_disclaimer_declaration) + ".html");
        Files.deleteIfExists(files.resolve("cdn.example/app/android/disclaimer_cn.html"));
        Files.deleteIfExists(local.toPath());
        about.findViewById(R.id.layoutDisclaimerDeclaration).performClick();
        ShadowWebView web = shown(next(about));
        // No URL, empty data and no local file together show that a failed fetch leaves nothing
        // behind to reuse.
        assertEquals(null, web.getLastLoadedUrl());
        assertEquals("", web.getLastLoadData().data);
        assertFalse(local.exists());
    }
}
