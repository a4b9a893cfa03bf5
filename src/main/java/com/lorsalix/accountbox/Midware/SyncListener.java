/*
 * Receives a sync request for a SyncType and its outcome, including whether anything changed.
 */
package com.lorsalix.accountbox.Midware;

public interface SyncListener
{
    void onSyncRequested(SyncType type);
    void onSyncResult(boolean success, SyncType type, boolean changed);
}
