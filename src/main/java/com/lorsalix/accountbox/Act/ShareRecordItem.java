package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.ShareItem;

/**
 * Pairs a ShareItem with whether it is selected in the owner's record list.
 */
public class ShareRecordItem {
    boolean selected = false;
    ShareItem item;
}
