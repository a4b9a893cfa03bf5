/*
 * Serializable plain record of one shared group with its user, path, time and permission.
 */
package com.lorsalix.accountbox.Midware;

import java.io.Serializable;

public class ShareRecord implements Serializable {
    public String groupUuid;
    public String userId;
    public String name;
    public String groupPath;
    public long   createTime;
    public int    permission;
}
