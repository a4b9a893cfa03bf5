package com.lorsalix.accountbox.Common;

public class TimeServerAddress {
    public String host;
    public short port;

    public void parse(String str) {
        String[] s = str.split(":");
        host = s[0];
        port = Short.valueOf(s[1]);
    }
}
