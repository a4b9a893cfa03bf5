package com.lorsalix.accountbox.Midware;

public class StringHolder {
    public String value;
}
