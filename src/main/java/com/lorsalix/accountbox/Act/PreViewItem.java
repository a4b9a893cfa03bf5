/*
 * One row of the preview screen. Its type code selects the row layout and holder.
 */
package com.lorsalix.accountbox.Act;

/**
 * 预览界面记录项结构描述
 */

class PreViewItem {

    String          label;
    String          value;
    int             iconRes;
    boolean         enabled;

    PreViewItemType type;

    public int getTypeCode() {
        return type.getCode();
    }
}
