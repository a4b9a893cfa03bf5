/*
 * UI step that clears the license WebView with an empty HTML page after LicenseLoader hits an
 * unexpected exception.
 */
package com.lorsalix.accountbox.Act;

import android.webkit.WebView;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class LicenseErrorShower extends Task
{
    final LicenseLoader task;

    LicenseErrorShower( LicenseLoader task )
    {
        this.task = task;
    }

    @Override
    public void execute()
    {
        WebView wvContent = (WebView)task.activity.findViewById( R.id.wvContent );
        wvContent.loadData( "", "text/html", "UTF-8" );
    }
}
