package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ShareItem;

// 列表全选和反选
class OwnerSelectAllClickListener implements View.OnClickListener {
    final ShareEnjoyOwnerAct owner;

    OwnerSelectAllClickListener(ShareEnjoyOwnerAct owner) {
        this.owner = owner;
    }

    /**
     * The tag on the image holds the toggle state; OwnerSelectAllClickListener only reads it, and
     * updateSelectState is expected to refresh it.
     */
    @Override
    public void onClick(View v) {
        // 空表示全选，非空表示反选
        boolean selectAll = owner.selectAllImage.getTag() == null;

        // 在新建模式和选择模式下都有全选和反选操作
        if (owner.newGroupLayout.getVisibility() == View.VISIBLE) {
            // The contains checks skip codes that are already selected, so a code is not added
            // twice.
            select(owner.recordItems, selectAll);
            owner.recordAdapter.notifyDataSetChanged();
        } else {
            // In group mode every item in every group is toggled; a code that appears in several
            // groups is still added only once.
            for (ShareGroupItem group : owner.groupItems) {
                select(group.children, selectAll);
            }
            owner.groupAdapter.notifyDataSetChanged();
        }

        owner.updateSelectState();
    }

    /** Adds the items' codes to the selection, or takes them out of it. */
    private void select(Iterable<ShareItem> items, boolean selectAll) {
        for (ShareItem item : items) {
            if (selectAll) {
                if (!owner.selectedCodes.contains(item.fileName)) {
                    owner.selectedCodes.add(item.fileName);
                }
            } else {
                if (owner.selectedCodes.contains(item.fileName)) {
                    owner.selectedCodes.remove(item.fileName);
                }
            }
        }
    }
}
