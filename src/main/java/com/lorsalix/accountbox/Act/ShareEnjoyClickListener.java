/*
 * Popup menu click that opens ShareEnjoyAct for a result with request code 6 and then closes the
 * popup.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

final class ShareEnjoyClickListener implements View.OnClickListener
{
    final MainAct activity;
    final PopupWindow popup;

    ShareEnjoyClickListener( MainAct activity, PopupWindow popup )
    {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent( activity, ShareEnjoyAct.class );
        // Started before the popup is dismissed, unlike the authorize-client click, which
        // dismisses first.
        activity.startActivityForResult( intent, 6 );
        popup.dismiss();
    }
}
