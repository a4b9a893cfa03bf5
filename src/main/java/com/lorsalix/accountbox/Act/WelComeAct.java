/*
 * A launch screen that picks what comes first. On the first run it opens PwdAct with action "set"
 * and clears the firsttime setting. On later runs with a stored password it opens PwdAct with
 * "verify". Otherwise it goes straight to MainAct and finishes. After a PwdAct result, MainAct
 * opens only on RESULT_OK, and the screen always finishes.
 */
package com.lorsalix.accountbox.Act;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class WelComeAct extends BaseAct {

    public final int requestCode = RESULT_FIRST_USER;


    public void startMainAct() {
        String action = getIntent().getStringExtra("StartActivity");
        // MainAct starts only when the launching intent has no "StartActivity" extra. If the extra
        // is present, nothing is started here.
        if (action == null)
            startActivity(new Intent(this, com.lorsalix.accountbox.Act.MainAct.class));
    }

    @Override
    protected void onActivityResult(int requestCodeIn, int resultCode, Intent data) {
        super.onActivityResult(requestCodeIn, resultCode, data);

        if (resultCode == RESULT_OK && requestCodeIn == requestCode) {
            startMainAct();
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent();
        boolean isVerify = false;
        boolean isPassword = false;

        isPassword = (com.lorsalix.accountbox.Midware.SettingStore.getInstance().getString("password", null) != null);

        boolean isFirstEnter = com.lorsalix.accountbox.Midware.SettingStore.getInstance().getBoolean("firsttime", true);
        if (isFirstEnter) {
            intent.putExtra("action", "set");
            // The flag is cleared before the password screen returns, so a first run counts as
            // done even if no password gets set.
            com.lorsalix.accountbox.Midware.SettingStore.getInstance().putBoolean("firsttime", false);
            isVerify = true;
        } else if (isPassword) {
            intent.putExtra("action", "verify");
            isVerify = true;
        }

        // The component is set even when isVerify is false, but then the intent goes unused
        // because startMainAct builds its own.
        intent.setComponent(new ComponentName(this, isVerify ? PwdAct.class : MainAct.class));
        if (isVerify) {
            startActivityForResult(intent, requestCode);
        } else {
            startMainAct();
        }

        // On the verify path the activity stays open until onActivityResult finishes it.
        if (!isVerify)
            finish();
    }
}
