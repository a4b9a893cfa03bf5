/*
 * Plain result holder for a share call, including a retryable flag and payload.
 */
package com.lorsalix.accountbox.Midware;

public class ShareResponse {
    public boolean ok;
    public String title;
    public String userName;
    public String url;
    public boolean retryable;
    public String code;
    public byte[] payload;
}
