/*
 * One section of the share manager list. It holds the section type, title, icon, owner flag,
 * loading and new-item flags, and a raw list of children whose element class depends on type.
 */
package com.lorsalix.accountbox.Act;

import java.util.ArrayList;

class ShareManageGroupItem {
    final ShareManageAct activity;
    ArrayList children;
    ShareItemType type;
    String title;
    int iconRes;
    boolean isOwner;
    boolean loading;
    boolean hasNew;

    ShareManageGroupItem(ShareManageAct activity) {
        this.activity = activity;
        children = new ArrayList();
    }
}
