/*
 * Mutable holder for a single public string value.
 */
package com.lorsalix.accountbox.Midware;

public class AccessToken {
    public String value;
}
