/*
 * Prepares the search field when its open animation starts; when it ends, it sets the hint,
 * focuses the field and raises the soft keyboard.
 */
package com.lorsalix.accountbox.Act;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.lorsalix.accountbox.R;

final class SearchOpenAnimListener implements Animation.AnimationListener
{
    final MainAct activity;

    SearchOpenAnimListener( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        activity.searchEdit.setHint( R.string.search_content_flag );
        // Focus is requested before showSoftInput, which opens the keyboard only for the view that
        // has focus.
        activity.searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager)activity.searchEdit.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.showSoftInput( activity.searchEdit, 0 );
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
        activity.searchEdit.setVisibility( View.VISIBLE );
        // The hint stays blank during the animation and is set only at the end.
        activity.searchEdit.setHint( "" );
    }
}
