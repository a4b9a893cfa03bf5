/*
 * Lists the three operations that TaskCallback.onStateChanged reports.
 */
package com.lorsalix.accountbox.Midware;

public enum KeyOperation
{
    GEN_KEY, SWAP_DATA, GET_OWNER_KEY
}
