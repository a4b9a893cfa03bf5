/*
 * Next button of the owner share screen. With no selected codes it only shows a toast. When the
 * whole-group selection layout is visible, it looks for an existing group matching the selection.
 * If one is found, it opens ShareEnjoyGroupEditAct in "reshare" mode with that group's FileBundle
 * under request code 2. Otherwise it builds and shows the group-name dialog.
 */
package com.lorsalix.accountbox.Act;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.FileBundle;
import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.R;

class NextClickListener implements View.OnClickListener {
    final ShareEnjoyOwnerAct owner;

    NextClickListener(ShareEnjoyOwnerAct owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 判断用户是否选择记录
        if (owner.selectedCodes.size() > 0) {
            // 判断用户是否选择整个分组，若选择整个分组则复用旧分组
            ShareGroupItem groupItem = null;
            if (owner.selectGroupLayout.getVisibility() == View.VISIBLE) {
                int prevsame = 0;
                for (ShareGroupItem item : owner.groupItems) {
                    // A group matches only if its child count equals the number of selected codes
                    // and every child file name is in the selection; selecting a and b matches
                    // children a, b but not a, b, c.
                    if (item.children.size() != owner.selectedCodes.size()) {
                        continue;
                    }

                    boolean same = true;
                    for (ShareItem child : item.children) {
                        if (!owner.selectedCodes.contains(child.fileName)) {
                            same = false;
                            break;
                        }
                    }

                    if (same) {
                        // 只记录第一个完全相同的分组
                        if (groupItem == null) {
                            // prevsame is raised only with the first match, so it ends at 1
                            // exactly when a group was found.
                            prevsame++;
                            groupItem = item;
                        }

                        if (prevsame > 1) {
                            break;
                        }
                    }
                }

                // With no match prevsame is 0 and groupItem stays null, which leads to the
                // new-group branch.
                if (prevsame != 1) {
                    groupItem = null;
                }
            }


            // 如果找到可以复用的group就直接走分享流程
            if (groupItem != null) {
                // 传递旧分组数组，以复用旧分组
                Intent intent = new Intent(owner, ShareEnjoyGroupEditAct.class);
                intent.putExtra("action", "reshare");
                // The existing bundle is passed on as is, so a reshare creates no new group.
                FileBundle bundle = groupItem.info;

                AppUtils.putTemp(ShareEnjoyGroupEditAct.ownerKey, bundle);
                owner.startActivityForResult(intent, 2);
            } else {
                // 选新记录（或者未选择整个分组分享）就需要创建一个新的分组
                if (owner.groupNameDialog == null || !owner.groupNameDialog.isShowing()) {
                    // A dialog is built only when none exists or the previous one is no longer
                    // showing, so repeated taps do not stack dialogs.
                    owner.groupNameDialog = new Dialog(owner, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
                    owner.groupNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    LayoutInflater inflater = LayoutInflater.from(owner);
                    View nameView = inflater.inflate(R.layout.dlg_input_sharegroupname, null);
                    owner.groupNameDialog.setContentView(nameView);

                    Button btnDone = owner.groupNameDialog.findViewById(R.id.btn_done);
                    // Both button listeners receive this listener and reach owner.groupNameDialog
                    // and owner.selectedCodes through it.
                    btnDone.setOnClickListener(new ConfirmGroupNameListener(this));

                    Button btnCancel = owner.groupNameDialog.findViewById(R.id.btn_cancel);
                    btnCancel.setOnClickListener(new CancelGroupNameListener(this));

                    owner.groupNameDialog.show();
                }
            }
        } else {
            // 未选择任何记录
            AppUtils.showToast(owner, "没有选择");
        }
    }
}
