/*
 * Handles taps on the record rows' swipe menu. Only the right-side menu acts: position 0 deletes
 * and any other position toggles the favourite flag. Deleting a favourite first asks for
 * confirmation through FavoriteDeleteDialogListener, which repeats the same removal steps; other
 * records are removed at once. Toggling saves through the data manager and shows a toast for the
 * outcome.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Component.Widget.swipe.SwipeMenuBridge;
import com.lorsalix.accountbox.Component.Widget.swipe.SwipeMenuLayout;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.Midware.SyncManager;
import com.lorsalix.accountbox.R;

class SwipeMenuClickListener implements com.lorsalix.accountbox.Component.Widget.swipe.SwipeMenuItemClickListener {

    final MainAct   activity;

    SwipeMenuClickListener( MainAct activity ) {
        this.activity   = activity;
    }

    @Override
    public void onMenuItemClick(SwipeMenuBridge menuBridge, int position, int menuPosition, int direction) {
        // The delete event is recorded on every menu tap, including favourite taps and left-side
        // taps.
        StatStore.getInstance().recordEvent("UI.Click.MainAct.Delete");
        // The menu is closed before any action, so it closes even when the favourite toggle is
        // blocked by a running sync.
        menuBridge.closeMenu();
        AccountEntry accountEntry = activity.recordAdapter.items.get( position );
        // Left-side taps do nothing beyond the stat event and closing the menu.
        if (direction == SwipeMenuLayout.RIGHT_DIRECTION) {
            // 右侧菜单。
            if( menuPosition == 0 ) {
                // 删除按钮被点击
                if( accountEntry.account.favorite == true ) {
                    android.support.v7.app.AlertDialog.Builder builder
                            = new android.support.v7.app.AlertDialog.Builder( activity, R.style.dlg_tips );
                    // Cancel has no listener, so it only dismisses the dialog and the record
                    // stays.
                    builder.setTitle( activity.getString( R.string.alert ) )
                            .setMessage( R.string.tips_delete_favorite )
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.delete, new FavoriteDeleteDialogListener( this, position));
                    builder.create().show();
                } else {
                    // Deleting is not gated by checkNotSyncing, unlike the favourite toggle below.
                    activity.dataManager.markRecordDeleted(activity.recordAdapter.items.get(position).account);

                    // notifyItemRemoved runs before items.remove; the range update then refreshes
                    // the rows after it so their bound positions match, e.g. 4 items, delete at 1:
                    // 3 remain, 2 rows from position 1 change.
                    activity.recordAdapter.notifyItemRemoved( position );
                    activity.recordAdapter.items.remove(position);
                    activity.recordAdapter.notifyItemRangeChanged(position, Math.abs(activity.recordAdapter.items.size() - position));

                    SyncManager.getInstance().addOwnerType();
                    // When the last row is removed, the list is reloaded with no keyword.
                    if( activity.recordAdapter.items.size() == 0 ) {
                        activity.loadRecords( null );
                    }
                }
            }else {
                // 收藏按钮被点击
                if (activity.checkNotSyncing()) {
                    // The flag is flipped in memory before it is saved. If the save fails, the
                    // failure toast is chosen from the new value and the flag is flipped back.
                    accountEntry.account.favorite = !accountEntry.account.favorite;
                    if (activity.dataManager.updateRecord(accountEntry.account, true) == true) {
                        activity.recordAdapter.notifyItemChanged( position );
                        // The toast and stat event follow the new value, e.g. an entry that was
                        // not a favourite is now true and gets favr_success.
                        if (accountEntry.account.favorite == true) {
                            StatStore.getInstance().recordEvent("UI.Click.Check.MainActFavorite");
                            AppUtils.showToast(activity, R.string.favr_success );
                        } else {
                            StatStore.getInstance().recordEvent("UI.Click.UnCheck.MainAct.Favorite");
                            AppUtils.showToast(activity, R.string.favr_out_success);
                            // In modeFavorite, an item that is no longer a favourite is dropped
                            // from the list. Here the entry is removed before the adapter is
                            // notified, the reverse of the delete path.
                            if (activity.filterMode == activity.modeFavorite) {
                                activity.recordAdapter.items.remove(position);
                                activity.recordAdapter.notifyItemRemoved(position);
                            }
                        }
                    } else {
                        // favorite still holds the attempted value here, so true means that adding
                        // the favourite failed.
                        if(accountEntry.account.favorite == true ) {
                            AppUtils.showToast(activity, R.string.favr_failed );
                        } else {
                            AppUtils.showToast(activity, R.string.favr_out_failed);
                        }
                        // Flipping the flag again restores the value it held before the tap.
                        accountEntry.account.favorite = !accountEntry.account.favorite;
                    }
                }
            }
        }
    }
}
