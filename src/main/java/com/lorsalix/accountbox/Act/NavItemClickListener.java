/*
 * Handles taps on navigation rows and does nothing while a sync is running. It picks the action by
 * the row's title resource id, so rows sharing a title act alike. Most actions record a stat event
 * and open another screen, some expecting a result; sync starts a background thread, and clean
 * clipboard replaces the clipboard contents with empty text.
 */
package com.lorsalix.accountbox.Act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

class NavItemClickListener implements View.OnClickListener {
    final NavAdapter adapter;
    final int        position;

    NavItemClickListener(NavAdapter adapter, int position) {
        this.adapter    = adapter;
        this.position   = position;
    }

    @Override
    public void onClick(View v) {
        if( adapter.activity.checkNotSyncing() ) {
            // Nothing happens unless checkNotSyncing returns true.
            switch (adapter.items[position].titleRes) {
                case R.string.about: {
                    StatStore.getInstance().recordEvent( "UI.Click.MainAct.About" );
                    Intent intent = new Intent(adapter.activity, AboutAct.class);
                    adapter.activity.startActivity(intent);
                }
                break;

                case R.string.feedback: {
                    StatStore.getInstance().recordEvent( "UI.Click.MainAct.Feedback" );
                    Intent intent = new Intent(adapter.activity, FeedbackAct.class);
                    adapter.activity.startActivity(intent);
                }
                break;

                case R.string.setting: {
                    StatStore.getInstance().recordEvent( "UI.Click.MainAct.Setting" );
                    Intent intent = new Intent(adapter.activity, SettingAct.class);
                    adapter.activity.startActivity(intent);
                }
                break;

                case R.string.sync: {
                    StatStore.getInstance().recordEvent( "UI.Click.MainAct.Sync" );
                    // The static syncing flag is set here before the thread starts, and SyncThread
                    // clears it in a finally block whatever the outcome.
                    MainAct.syncing = true;
                    SyncThread syncThread = new SyncThread(this, "sync");
                    syncThread.start();
                }
                break;

                case R.string.clean_clipboard: {
                    StatStore.getInstance().recordEvent( "UI.Click.MainAct.CleanClipboard" );
                    // Setting a plain-text clip of an empty string replaces whatever was on the
                    // clipboard.
                    ClipData clip = ClipData.newPlainText("text", "");
                    ClipboardManager cbm = (ClipboardManager) adapter.activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    cbm.setPrimaryClip(clip);
                    AppUtils.showToast(adapter.activity, R.string.clean_clipboard_success);
                }
                break;
                case R.string.authorize: {
                    StatStore.getInstance().recordEvent( "UI.Click.MainAct.Clone" );
                    adapter.activity.showAuthorizedDlg(v);
                }
                break;
                case R.string.lead_in : {
                    Intent intent = new Intent(adapter.activity, ShareUnAccAct.class);
                    // Request codes 5 and 7 identify these two launches in the activity's result
                    // callback.
                    adapter.activity.startActivityForResult(intent, 5);
                }
                break;
                case R.string.share_manager: {
                            Intent intent = new Intent(adapter.activity, ShareManageAct.class);
                            adapter.activity.startActivityForResult(intent, 7);
                }
            }
        }
    }
}
