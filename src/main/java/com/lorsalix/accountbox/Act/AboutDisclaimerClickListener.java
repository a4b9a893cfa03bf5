/*
 * Handles a tap on the About screen's disclaimer entry. It records a statistics event, then opens
 * LicenseAct with two extras: the localized disclaimer label under "Name" and a fixed page address
 * under "Url".
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

class AboutDisclaimerClickListener implements View.OnClickListener {
    AboutDisclaimerClickListener( AboutAct activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatStore.getInstance().recordEvent( "UI.Click.AboutAct.DisclaimerDeclaration" );

        Intent  intent  = new Intent( activity, LicenseAct.class );

        intent.putExtra( "Name", activity.getResources().getString(R.string.label_disclaimer_declaration) );
        intent.putExtra( "Url", "http://cdn.example/app/android/disclaimer_cn.html" );

        activity.startActivity( intent );
    }

    private AboutAct activity;
}
