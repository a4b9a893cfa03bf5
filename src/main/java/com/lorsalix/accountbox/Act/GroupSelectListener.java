/*
 * Handles a tap on a group's select-all icon. The view's tag, written by
 * GroupAdapter.getGroupView, decides whether all of the group's items are added to or removed from
 * the owner's selection. The tag is then flipped, and the owner state and the list are refreshed.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

class GroupSelectListener implements View.OnClickListener
{
    GroupAdapter   adapter;
    ShareGroupItem group;

    GroupSelectListener(GroupAdapter adapter, ShareGroupItem group)
    {
        this.adapter = adapter;
        this.group = group;
    }
    @Override
    public void onClick(View v)
    {
        // A null tag covers both the partial and the empty state, so tapping a partly selected
        // group selects all of it.
        boolean selectAll = (v.getTag() == null);
        if (selectAll) {
            adapter.owner.addRecordSelection(group);
            v.setTag("all");
        } else {
            adapter.owner.removeRecordSelection(group);
            v.setTag(null);
        }
        adapter.owner.updateSelectState();
        adapter.notifyDataSetChanged();
    }
}
