package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;

/**
 * Sort callback for the record list.
 */
class RecordSortCallback extends android.support.v7.widget.util.SortedListAdapterCallback<ShareRecordItem>
{
    final ShareManagerOwnerAct activity;

    RecordSortCallback(ShareManagerOwnerAct paramShareManagerOwnerAct, android.support.v7.widget.RecyclerView.Adapter paramed) {
        super(paramed);
        this.activity = paramShareManagerOwnerAct;
    }

    // Selected records come first, then ordered by the pinyin of their titles
    public int a(ShareRecordItem paramShareRecordItem1, ShareRecordItem paramShareRecordItem2) {
        // Example: a selected record sorts before an unselected one whatever their titles.
        if ((paramShareRecordItem1.selected) && (!paramShareRecordItem2.selected))
            return -1;
        if ((!paramShareRecordItem1.selected) && (paramShareRecordItem2.selected))
            return 1;
        return AppUtils.toPinyin(paramShareRecordItem1.item.getTitle()).compareTo(AppUtils.toPinyin(paramShareRecordItem2.item.getTitle()));
    }

    @Override
    public boolean areContentsTheSame(ShareRecordItem paramObject1, ShareRecordItem paramObject2) {
        return b((ShareRecordItem) paramObject1, (ShareRecordItem) paramObject2);
    }

    public boolean b(ShareRecordItem paramShareRecordItem1, ShareRecordItem paramShareRecordItem2) {
        // Contents count as equal when the selection flags match, so a selection change forces a
        // redraw.
        return paramShareRecordItem1.selected == paramShareRecordItem2.selected;
    }

    @Override
    public boolean areItemsTheSame(ShareRecordItem paramObject1, ShareRecordItem paramObject2) {
        return c((ShareRecordItem) paramObject1, (ShareRecordItem) paramObject2);
    }

    public boolean c(ShareRecordItem paramShareRecordItem1, ShareRecordItem paramShareRecordItem2) {
        // Always false, so no two records are ever treated as the same item.
        return false;
    }

    @Override
    public int compare(ShareRecordItem paramObject1, ShareRecordItem paramObject2) {
        return a((ShareRecordItem) paramObject1, (ShareRecordItem) paramObject2);
    }

}
