package com.lorsalix.accountbox.Act;

import android.view.View;
import android.widget.PopupWindow;

final class FilterClickListener implements View.OnClickListener
{
    final MainAct activity;
    final PopupWindow popup;

    FilterClickListener( MainAct activity, PopupWindow popup )
    {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view)
    {
        // Entry 1 is pushed before entering select mode so a back press can leave select mode.
        activity.backStack.push( 1 );
        activity.setSelectMode( true );
        popup.dismiss();
    }
}
