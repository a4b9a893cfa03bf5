/*
 * Holds a host and integer port parsed from a "host:port" string.
 */
package com.lorsalix.accountbox.Common;

public class TimeServerAddress {
    public String host;
    public int port;

    public void parse(String str) {
        String[] parts = str.split(":");
        host = parts[0];
        port = Integer.valueOf(parts[1]);
    }
}
