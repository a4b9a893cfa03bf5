/*
 * Worker thread that makes sure a license page is cached as an HTML file under Cmn.APP_PATH,
 * downloading it from url when missing. It then hands one of three display tasks to the activity's
 * postTask instead of touching the WebView itself.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.OssClient;

import java.io.File;

class LicenseLoader extends NamedThread
{
    final LicenseAct activity;
    final String fileName;
    final String url;

    LicenseLoader( final LicenseAct activity , String threadName, String fileName, String url ) {
        super( threadName );

        this.activity = activity;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public void run()
    {
        try
        {
            // fileName "gpl" gives APP_PATH + "gpl.html"; a file already there is reused without
            // downloading.
            String licenseFile = Cmn.APP_PATH + fileName + ".html";
            File fLicenseFile = new File( licenseFile );
            boolean fileExists = fLicenseFile.exists();
            if ( !fileExists )
            {
                try
                {
                    OssClient.downloadToFile( "", "", "", "", url , false, licenseFile, null , false );
                    // Existence is checked again rather than trusting the call, so any download
                    // failure, thrown or not, falls through to the empty page.
                    fileExists = fLicenseFile.exists();
                } catch ( Exception ignored )
                {

                }
            }
            if ( fileExists )
            {
                activity.postTask( new LicenseFileShower( this, licenseFile ) );
            }
            else
            {
                activity.postTask( new LicenseEmptyShower( this ) );
            }
        } catch ( Exception ex ) {
            // Any other exception shows the error page instead.
            activity.postTask( new LicenseErrorShower( this ) );
        }
    }
}
