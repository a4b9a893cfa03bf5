/*
 * Holds one string result in a single public, mutable field.
 */
package com.lorsalix.accountbox.Midware;

public class JoinResult {
    public String value;
}
