/*
 * Background body of the owner-side authorization. It first shows a syncing state and runs
 * addOwnerType. If that throws, a retry state is posted and nothing is sent. Otherwise it packs
 * the data key and device id into one length-prefixed payload and uploads it through
 * AuthorizeHelper, whose progress arrives at an AuthTransferListener.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.ByteUtil;
import com.lorsalix.accountbox.Midware.AuthorizeHelper;
import com.lorsalix.accountbox.Midware.SyncManager;

import java.io.UnsupportedEncodingException;

class AuthorizeRunnable implements Runnable {
    final AuthorizeOwnerAct activity;

    AuthorizeRunnable(AuthorizeOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SyncManager manager = SyncManager.getInstance();
        try {
            ShowSyncingTask task = new ShowSyncingTask(this);
            activity.postTask(task);
            // Any exception here stops the run before the key is read or uploaded.
            manager.addOwnerType();
        } catch (Exception e) {
            ShowRetryTask task = new ShowRetryTask(this);
            activity.postTask(task);
            return;
        }

        byte[] dataKey = AppUtils.getDataKey();

        AuthTransferListener listener = new AuthTransferListener(this);
        String deviceId = AppUtils.getDeviceId();
        byte[] nameBytes = null;
        try {
            // The id is encoded as UTF-8, so its length field counts bytes, not characters.
            nameBytes = deviceId.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Layout: [key length][key][name length][name], lengths as 4 bytes each
        byte[] payload = new byte[dataKey.length + 4 + nameBytes.length + 4];
        // Example: a 32-byte key and the id "abc" give 4+32+4+3 = 43 bytes, with the name length
        // at offset 36 and the name at offset 40.
        byte[] dkSize = new byte[4];
        ByteUtil.writeInt(dataKey.length, dkSize, 0, 4);
        byte[] nbSize = new byte[4];
        ByteUtil.writeInt(nameBytes.length, nbSize, 0, 4);
        System.arraycopy(dkSize, 0, payload, 0, dkSize.length);
        System.arraycopy(dataKey, 0, payload, 4, dataKey.length);
        System.arraycopy(nbSize, 0, payload, dataKey.length + 4, nbSize.length);
        System.arraycopy(nameBytes, 0, payload, dataKey.length + 4 + 4, nameBytes.length);

        AuthorizeHelper.uploadEncryptedData(listener, payload);
    }
}
