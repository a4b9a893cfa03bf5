/*
 * Runs as the second device: takes the first device's id, object url, eTag and key from SyncSteps.
 * It lists that device's record objects, downloads the one found and decrypts it with the shared
 * AES key.
 */
package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.FileInfo;
import com.lorsalix.accountbox.Midware.OssClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The second device of CloudStoreTest: lists and downloads the first device's record. */
@RunWith(RobolectricTestRunner.class)
public class RecordReaderDevice extends TestEnv {

    @Test
    public void listsAndDownloadsTheOtherDevicesRecord() throws Exception {
        String[] owner = SyncSteps.get("reader").split("\n");
        // The ids must differ, or this run would only read back its own upload.
        assertNotEquals(owner[0], AppUtils.getDeviceId());

        ArrayList<FileInfo> found = new ArrayList<FileInfo>();
        // Only objects under the owner's record prefix are listed, and exactly one must match the
        // url and eTag handed over.
        OssClient.listObjects(found, Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                "MemoryBox/" + owner[0] + "/reocrd_", "", true, true);
        assertEquals(1, found.size());
        assertEquals(owner[1], found.get(0).url);
        assertEquals(owner[2], found.get(0).eTag);

        ByteBuffer data = OssClient.downloadToByteBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                owner[1], true, null, true);
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(owner[3], Base64.NO_WRAP), "AES"));
        // The whole downloaded byte array is decrypted as one block, then read as UTF-8 JSON.
        String json = new String(cipher.doFinal(data.array()), "utf-8");
        // The JSON is the failure message, so a mismatch shows what was actually decrypted.
        assertTrue(json, json.contains("\"value\":\"Bank\""));
    }
}
