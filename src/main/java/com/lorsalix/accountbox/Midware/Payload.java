/*
 * Pairs a byte array with a name in two public, mutable fields.
 */
package com.lorsalix.accountbox.Midware;

public class Payload {
    public byte[] data;
    public String name;
}
