/*
 * Shares the selected records as plain text through the system share chooser, after checking that
 * there is a selection and that dataManager could build the text.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.R;

final class ShareClickListener implements View.OnClickListener
{
    final MainAct activity;

    ShareClickListener( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View view )
    {
        // With no selection, a toast is shown and nothing is shared.
        if ( activity.selectedItems.size() == 0 )
        {
            AppUtils.showToast( activity, R.string.no_select );
            return;
        }

        String shareContent = activity.dataManager.buildShareText( activity.selectedItems.values() );
        // null from buildShareText means the text could not be made, so a failure toast is shown
        // instead.
        if ( shareContent == null )
        {
            AppUtils.showToast( activity, R.string.shareunacc_fail );
            return;
        }

        // ACTION_SEND with text/plain lets the chooser list apps that accept shared text, with the
        // content in EXTRA_TEXT.
        Intent shareIntent = new Intent( Intent.ACTION_SEND );
        shareIntent.setType( "text/plain" );
        shareIntent.putExtra( Intent.EXTRA_TEXT, shareContent );
        shareIntent.putExtra( Intent.EXTRA_SUBJECT, "记录信息" );
        activity.startActivity( Intent.createChooser( shareIntent, "发送记录信息" ) );
        AppUtils.showToast( activity, "生成分享信息" );
    }
}
