/*
 * Result filled by checkAndDownload; notes and apkPath start as empty text so the appends never
 * hit null.
 */
package com.lorsalix.accountbox.Midware;

class UpdateInfo
{
    final SelfUpdater updater;
    public boolean forceUpdate;
    public String apkPath;
    public String notes;

    UpdateInfo(SelfUpdater updater)
    {
        this.updater = updater;

        notes = "";
        apkPath = "";
    }
}
