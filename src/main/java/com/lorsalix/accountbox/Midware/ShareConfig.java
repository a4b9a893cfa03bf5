package com.lorsalix.accountbox.Midware;

public class ShareConfig {
    public String ownerName;
    public String note;
    public String groupName;
    public String joinCode;
    public String shareKey;

    public boolean autoJoin = false;
    public boolean readOnly = false;
}
