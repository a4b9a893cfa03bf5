/*
 * Orders ShareRecordItems for a sorted list tied to a RecyclerView adapter. compare puts selected
 * items first and then orders by the pinyin form of each title, and two items have the same
 * content when their selected flags match.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;

class RecordSortCallback extends android.support.v7.widget.util.SortedListAdapterCallback<ShareRecordItem>
{
    final ShareManagerOwnerAct activity;

    RecordSortCallback(ShareManagerOwnerAct activity, android.support.v7.widget.RecyclerView.Adapter adapter) {
        super(adapter);
        this.activity = activity;
    }

    // Selected records come first, then ordered by the pinyin of their titles
    public int compareRecords(ShareRecordItem lhs, ShareRecordItem rhs) {
        if ((lhs.selected) && (!rhs.selected))
            return -1;
        if ((!lhs.selected) && (rhs.selected))
            return 1;
        // Example: two unselected items whose titles give pinyin an and ba return a negative
        // value, so an comes first, while a selected item precedes both whatever its title.
        return AppUtils.toPinyin(lhs.item.getTitle()).compareTo(AppUtils.toPinyin(rhs.item.getTitle()));
    }

    @Override
    public boolean areContentsTheSame(ShareRecordItem oldItem, ShareRecordItem newItem) {
        return sameSelection(oldItem, newItem);
    }

    public boolean sameSelection(ShareRecordItem lhs, ShareRecordItem rhs) {
        return lhs.selected == rhs.selected;
    }

    @Override
    public boolean areItemsTheSame(ShareRecordItem item1, ShareRecordItem item2) {
        return sameRecord(item1, item2);
    }

    public boolean sameRecord(ShareRecordItem lhs, ShareRecordItem rhs) {
        return false;
    }

    @Override
    public int compare(ShareRecordItem o1, ShareRecordItem o2) {
        return compareRecords(o1, o2);
    }

}
