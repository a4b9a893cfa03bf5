/*
 * Plain holder for one share request; answered and accepted both start false.
 */
package com.lorsalix.accountbox.Midware;

public class ShareConfig {
    public String userId;
    public String groupName;
    public String userName;
    public String requestUrl;
    public String groupUuid;

    public boolean answered = false;
    public boolean accepted = false;
}
