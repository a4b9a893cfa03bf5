/*
 * Lists the three steps that ProtocolCallback.onStateChanged reports.
 */
package com.lorsalix.accountbox.Midware;

public enum KeyStep
{
    GEN_KEY, SWAP_KEY, SWAP_DATA
}
