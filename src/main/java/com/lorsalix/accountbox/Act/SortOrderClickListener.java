package com.lorsalix.accountbox.Act;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

final class SortOrderClickListener implements View.OnClickListener
{
    final MainAct activity;
    final TextView tvSortLabel;
    final PopupWindow popup;

    SortOrderClickListener( MainAct activity, TextView tvSortLabel, PopupWindow popup )
    {
        this.activity = activity;
        this.tvSortLabel = tvSortLabel;
        this.popup = popup;
    }

    @Override
    public void onClick( View view )
    {
        // Only applied when checkNotSyncing returns true.
        if ( activity.checkNotSyncing() )
        {
            int type = activity.sortTitleAsc;
            // The label shows the current order; if it reads ascending, sortTitleDesc is saved,
            // and otherwise sortTitleAsc.
            if ( tvSortLabel.getText().equals( activity.getString( R.string.title_sort_asc ) ) )
                type = activity.sortTitleDesc;
            activity.saveSortType( type );
            activity.loadRecords( null );
            popup.dismiss();
        }
    }
}
