/*
 * Reacts when a settings switch is toggled, choosing the action by the row's text resource id.
 * Auto-sync writes its new state straight to SettingStore. The password switch stores nothing
 * here; it opens PwdAct with action "set" when turned on and "verify" when turned off. The two
 * flows use separate request codes, 1 and 2, so their results can be told apart.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.widget.CompoundButton;

import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.Midware.SettingStore;
import com.lorsalix.accountbox.Midware.StatStore;

class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingAdapter adapter;
    final int position;

    SettingSwitchListener(SettingAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (adapter.items[position].textRes){

            // 自动同步
            case R.string.auto_sync:
                StatStore.getInstance().recordEvent("UI.Click.SettingAct.AutoSync");
                // The new state is saved at once, with no confirmation step.
                SettingStore.getInstance().putBoolean("autosync",isChecked);
                break;

            // 打开关闭密码
            case R.string.password_onoff:
                // 打开密码锁
                if (isChecked) {
                    // Turning the lock on opens PwdAct in set mode, tagged with request code 1.
                    StatStore.getInstance().recordEvent("UI.Click.Check.SettingActPwdOnOff");
                    Intent intent = new Intent(adapter.activity, PwdAct.class);
                    intent.putExtra("action", "set");
                    intent.putExtra("needcancel",true);
                    adapter.activity.startActivityForResult(
                            intent,
                            1 );
                }
                // 关闭密码锁
                else {
                    // Turning the lock off first requires verifying the current password, tagged
                    // with request code 2.
                    StatStore.getInstance().recordEvent("UI.Click.UnCheck.SettingActPwdOnOff");
                    Intent intent = new Intent(adapter.activity, PwdAct.class);
                    intent.putExtra("action", "verify");
                    intent.putExtra("needcancel",true);
                    adapter.activity.startActivityForResult(
                            intent,
                            2 );
                }
        }
    }
}
