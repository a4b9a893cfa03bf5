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
        // The select state is pushed before entering select mode so a back press can leave it.
        activity.backStack.push( activity.stateSelect );
        activity.setSelectMode( true );
        popup.dismiss();
    }
}
