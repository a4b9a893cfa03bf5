/*
 * Holds one shared account item for a list row, together with per-row flags and a name.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.ShareItem;

class AccountEntry {
    ShareItem account;
    boolean   selected  = false;
    boolean   marked    = false;
    boolean   checked   = false;
    String    name;

    public AccountEntry(ShareItem account) {
        this.account = account;
    }
}
