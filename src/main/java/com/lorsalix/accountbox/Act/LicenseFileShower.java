/*
 * UI step that shows a cached license HTML file in the activity's WebView by loading it as a file
 * URL.
 */
package com.lorsalix.accountbox.Act;

import android.webkit.WebView;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class LicenseFileShower extends Task
{
    final LicenseLoader task;
    final String path;

    LicenseFileShower( LicenseLoader task, String path )
    {
        this.task = task;
        this.path = path;
    }

    @Override
    public void execute()
    {
        WebView wvContent = (WebView)task.activity.findViewById( R.id.wvContent );
        try
        {
            wvContent.loadUrl( "file:///" + path );
        }
        catch ( Exception ex )
        {
            // If loading throws, an empty page is shown instead, as in the other license shower
            // tasks.
            wvContent.loadData( "", "text/html", "UTF-8" );
        }
    }
}
