package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Base64;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Issue 8: a record saved on one device goes up through the app's OssClient, signed by the native
 * signer and accepted by the store; a second device (RecordReaderDevice, its own app folder) lists
 * and downloads it from the same store.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStoreTest extends TestEnv {

    @Test
    public void savedRecordIsListedAndDownloadedByAnotherDevice() throws Exception {
        Cmn.SYNC_TIME = 300;
        MainAct main = SyncSteps.openMain();
        SyncSteps.addRecord(main, "Bank");

        SyncSteps.await("the upload", () -> {
            List<ShareItem> items = AccountDatabase.getInstance().searchRecords(null, null);
            return items.size() == 1 && items.get(0).eTag != null;
        });
        ShareItem saved = (ShareItem) AccountDatabase.getInstance().searchRecords(null, null).get(0);
        assertNotNull(saved.fileName);
        SyncSteps.put("reader", AppUtils.getDeviceId() + "\n" + saved.fileName + "\n" + saved.eTag + "\n"
                + Base64.encodeToString(AppUtils.getDataKey(), Base64.NO_WRAP));

        TestEnv.runDevice(RecordReaderDevice.class);
        assertEquals("Bank", saved.getTitle());
    }
}
