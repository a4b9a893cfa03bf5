package com.lorsalix.accountbox.Midware;

class UpdateInfo
{
    final SelfUpdater owner;
    public boolean forceUpdate;
    public String apkPath;
    public String notes;

    UpdateInfo(SelfUpdater owner)
    {
        this.owner = owner;

        notes = "";
        apkPath = "";
    }
}
