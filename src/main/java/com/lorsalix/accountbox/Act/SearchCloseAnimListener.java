/*
 * Tidies up the toolbar when the search bar's close animation ends: it hides the keyboard and the
 * search field, brings back the title and more button, and hides the cancel text that
 * ToolbarHideAnimListener showed.
 */
package com.lorsalix.accountbox.Act;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

final class SearchCloseAnimListener implements Animation.AnimationListener
{
    final MainAct activity;

    SearchCloseAnimListener( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        InputMethodManager imm = (InputMethodManager)activity.searchEdit.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
        // The keyboard is hidden using the field's window token before the field itself is hidden.
        imm.hideSoftInputFromWindow( activity.searchEdit.getWindowToken(), 0 );
        activity.searchEdit.setVisibility( View.GONE );

        activity.titleText.setVisibility( View.VISIBLE );
        activity.moreButton.setVisibility( View.VISIBLE );
        activity.cancelSearchText.setVisibility( View.GONE );
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
        // The field is kept visible during the animation so the closing motion can be seen.
        activity.searchEdit.setVisibility( View.VISIBLE );
    }
}
