/*
 * Opens LicenseAct on click, passing a title and a page address as intent extras.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

class LicenseClickListener implements View.OnClickListener {
    final AboutAct aboutAct;

    LicenseClickListener(AboutAct a) {
        aboutAct = a;
    }

    @Override
    public void onClick(View view) {
        StatStore.getInstance().recordEvent("UI.Click.AboutAct.UserAgreementLicense");
        Intent intent = new Intent(aboutAct, LicenseAct.class);
        // The extras go under the keys "Name" and "Url"; the title comes from
        // R.string.label_license_agreement.
        intent.putExtra("Name", aboutAct.getResources().getString(R.string.label_license_agreement));
        intent.putExtra("Url", "http://files.example/product/android/user_license_agreement_cn.html");
        aboutAct.startActivity(intent);
    }
}
