/*
 * Sets a new password in two steps: the first submission is remembered and the user is asked to
 * type it again, then the second submission is compared with it. On a match it stores the password
 * and resets the remaining-attempt count, then finishes with RESULT_OK.
 */
package com.lorsalix.accountbox.Act;

import android.app.Activity;

import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;

class PwdSetCallback implements PasswordInputCallback {

    private final int STATE_FIRST = 0;
    private final int STATE_CONFIRM = 1;
    /**
     * State only moves from FIRST to CONFIRM. A mismatch stays in CONFIRM, so the user must retype
     * the first password and cannot pick a new one.
     */
    private int state = STATE_FIRST;

    private String firstPassword;

    final PwdAct act;

    PwdSetCallback(PwdAct act){
        this.act = act;
    }

    /**
     * 显示初始标题提示
     */
    @Override
    public void showInitialTip() {
        act.showTips(act.getString(R.string.tips_input_pwd), false);
        act.showAlterText(act.getString(R.string.tips_password_set));
    }

    /**
     * 处理用户输入的密码
     * @param password 用户输入的密码
     */
    @Override
    public void onSubmit(String password) {
        if(state == STATE_FIRST){
            firstPassword = password;
            state = STATE_CONFIRM;

            act.showTips(act.getString(R.string.tips_confirm_new), false);
            act.clearInput();
        }else if(state == STATE_CONFIRM) {
            // 两次密码不匹配
            if(!firstPassword.equals(password)){
                // On a mismatch the input is cleared, but firstPassword is kept for the next try.
                act.showTips(act.getString(R.string.tips_password_notmatch), true);
                act.clearInput();
            }
            // 密码设置成功
            else{
                // Resetting "remain" to the maximum gives later verification a full budget of
                // wrong tries.
                act.prefs.putInt("remain", Cmn.MAX_PWD_INPUTTIMES);
                act.prefs.putString("password",password);

                AppUtils.showToast(act, act.getString(R.string.tips_password_set_succeed));
                act.setResult(Activity.RESULT_OK);
                act.finish();
            }
        }
    }

}
