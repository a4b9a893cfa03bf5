package com.lorsalix.accountbox.Common;

public class TimeServerAddress {
    public String host;
    public int port;

    public void parse(String str) {
        String[] s = str.split(":");
        host = s[0];
        port = Integer.valueOf(s[1]);
    }
}
