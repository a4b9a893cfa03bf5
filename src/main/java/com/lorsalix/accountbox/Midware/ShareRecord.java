package com.lorsalix.accountbox.Midware;

import java.io.Serializable;

public class ShareRecord implements Serializable {
    public String token;
    public String email;
    public String name;
    public String avatar;
    public long   createTime;
    public int    type;
}
