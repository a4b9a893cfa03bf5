/*
 * Runs a search as the user types: every edit updates the record adapter's search mode and
 * keyword, then reloads records with the text, or with null when the field is empty.
 */
package com.lorsalix.accountbox.Act;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher
{
    final MainAct activity;

    SearchTextWatcher( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        String search = null;
        // Emptying the field clears the keyword and leaves search mode, and search stays null for
        // the reload.
        if ( editable.length() == 0 )
        {
            activity.recordAdapter.setKeyword( null );
            activity.recordAdapter.setSearchMode( false );
        }
        else
        {
            search = editable.toString();
            activity.recordAdapter.setSearchMode( true );
            activity.recordAdapter.setKeyword( search );
            activity.recordAdapter.notifyDataSetChanged();
        }

        activity.loadRecords( search );
    }
}
