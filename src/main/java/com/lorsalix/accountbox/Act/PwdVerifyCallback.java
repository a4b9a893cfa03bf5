/*
 * Checks a submitted password and tracks wrong tries in the "remain" preference. A correct
 * password restores the count to the maximum and finishes with RESULT_OK. A wrong one lowers the
 * count and either shows how many tries are left or, at zero, opens the wipe dialog.
 */
package com.lorsalix.accountbox.Act;

import android.app.Activity;

import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;

class PwdVerifyCallback implements PasswordInputCallback {

    final PwdAct act;

    PwdVerifyCallback(PwdAct act){
        this.act = act;
    }

    /**
     * 显示初始标题提示
     */
    @Override
    public void showInitialTip() {
        act.showAlterText(act.getString(R.string.tips_password_verfy));
        act.showTips(act.getString(R.string.tips_input_pwd), false);
    }

    /**
     * 处理用户输入的密码
     * @param password 用户输入的密码
     */
    @Override
    public void onSubmit(String password) {
        // 密码正确
        if(AppUtils.checkPassword(password)){
            act.prefs.putInt("remain", Cmn.MAX_PWD_INPUTTIMES);
            act.setResult(Activity.RESULT_OK);
            act.finish();
        }
        // 密码错误
        else {
            // A missing count starts from the maximum. If the maximum were 5 and 5 is stored, a
            // wrong entry yields 4, which is shown and saved. A stored 1 yields 0 and takes the
            // wipe branch.
            int remain = act.prefs.getInt("remain", Cmn.MAX_PWD_INPUTTIMES) - 1;
            // 还可尝试
            if(remain > 0){
                act.showTips (
                        String.format(
                                act.getString(R.string.tips_password_remain),
                                remain),
                        true );
                act.prefs.putInt("remain", remain);

                act.clearInput();
            }
            // 无法尝试
            else{
                act.showTips (
                        String.format(
                                act.getString(R.string.tips_password_remain),
                                0),
                        true );

                // On this path the count is not saved, so "remain" keeps its previous value.
                act.showWipeDialog();
            }
        }
    }

}
