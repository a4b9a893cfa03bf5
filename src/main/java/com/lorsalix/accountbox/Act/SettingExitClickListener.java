/*
 * Exit button on the settings screen: records a statistics event, then behaves like the back key
 * via onBackPressed.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;

class SettingExitClickListener implements View.OnClickListener {

    final SettingAct settingAct;

    SettingExitClickListener(SettingAct act){
        settingAct = act;
    }

    @Override
    public void onClick(View v) {
        StatStore.getInstance().recordEvent("UI.Click.SettingAct.Exit");
        settingAct.onBackPressed();
    }
}
