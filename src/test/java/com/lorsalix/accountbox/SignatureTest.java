package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.Libs.SignGenerator;
import com.lorsalix.accountbox.Midware.OssClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The store takes only requests signed with its key: a wrong signature gets 403 and stores nothing;
 * the key's own signature, made by the signer or by OssClient itself, is accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest extends TestEnv {

    @Test
    public void wrongSignatureIsRefused() throws Exception {
        String key = "MemoryBox/" + AppUtils.getDeviceId() + "/reocrd_" + AppUtils.randomId();
        byte[] body = "x".getBytes("utf-8");

        // A raw PUT carrying the signer's signature of another key.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        byte[] other = ("PUT\n\napplication/octet-stream\n" + date + "\n/" + Cmn.BUCKET + "/" + key + "_other").getBytes();
        HttpURLConnection put = (HttpURLConnection) new URL(Cmn.DOMAIN + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Content-Type", "application/octet-stream");
        put.setRequestProperty("Date", date);
        put.setRequestProperty("Authorization", SignGenerator.getInstance().getSign(other, other.length));
        try (OutputStream out = put.getOutputStream()) {
            out.write(body);
        }
        assertEquals(403, put.getResponseCode());

        // The app's own upload with the signer holding a wrong secret.
        byte[] wrongKey = "STUBACCESSKEYID01\nnot-the-secret\n".getBytes("utf-8");
        assertTrue(SignGenerator.getInstance().init(wrongKey, wrongKey.length));
        try {
            OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, key, true, body, null, true);
            fail("upload with a wrong key accepted");
        } catch (Exception expected) {
        }
        assertTrue(ShadowLog.getLogsForTag("OSSException").get(0).msg.startsWith("code:403 "));

        // With the served key again the store answers, and it holds nothing under the key.
        SignGenerator.signGenerator = null;
        assertFalse(OssClient.doesFileExist(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, key, true, true));

        // Signed in Java with the served key instead of the signer, the upload is accepted.
        OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, "STUBACCESSKEYID01", "stub-access-key-secret-for-the-local-store", key, true, body, null, false);
        assertTrue(OssClient.doesFileExist(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, key, true, true));
    }
}
