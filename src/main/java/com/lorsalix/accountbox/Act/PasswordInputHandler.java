/*
 * Drives a three-step password change on the keypad screen: verify the current password, take a
 * new one, then confirm it. Each completed entry arrives in onSubmit, which acts on the current
 * step, updates the tip and clears the keypad. A remaining-attempt count, kept in the activity's
 * prefs under "remain", limits failed verifications, and the wipe dialog appears when it runs out.
 * A matching confirmation stores the new password under "password" and closes the screen.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.R;

/**
 * 密码输入Handler
 */
class PasswordInputHandler implements PasswordInputCallback {

    final PwdAct activity;          /**< 父Activity */
    private final int stateVerify;  /**< 状态：验证原密码 */
    private final int stateNew;     /**< 状态：设置新密码 */
    private final int stateConfirm; /**< 状态：确认新密码 */

    /**
     * Starts at the verify state and only moves forward. A failed verification or confirmation
     * keeps the same step.
     */
    private int step;               /**< 当前步骤 */
    private String pendingPassword; /**< 待设置的密码 */

    PasswordInputHandler(PwdAct activity) {
        this.step = 0;
        this.activity = activity;
        this.stateVerify = 0;
        this.stateNew = 1;
        this.stateConfirm = 2;
    }

    @Override
    public void showInitialTip() {
        activity.showTips(activity.getString(R.string.tips_input_old), false);
        activity.showAlterText(activity.getString(R.string.tips_password_verfy));
    }

    @Override
    public void onSubmit(String keyedIn) {
        if (step == stateVerify) {
            boolean correct = AppUtils.checkPassword(keyedIn);
            if (correct) {
                // A correct password resets the attempt count to the maximum before the
                // new-password step.
                activity.prefs.putInt("remain", Cmn.MAX_PWD_INPUTTIMES);
                activity.showTips(activity.getString(R.string.tips_input_new), false);
                activity.clearInput();

                step = this.stateNew;
            }
            else {
                // Example: with 2 stored, a wrong entry leaves 1, shows it in the tip and saves
                // it. With 1 stored, remain becomes 0 and the wipe dialog opens instead.
                int remain = activity.prefs.getInt("remain", Cmn.MAX_PWD_INPUTTIMES);
                remain = remain - 1;
                if (remain > 0) {
                    String tips = String.format(activity.getString(R.string.tips_password_remain), remain);
                    activity.showTips(tips, true);

                    activity.prefs.putInt("remain", remain);
                    activity.clearInput();
                }
                else {
                    // In this branch the count is not written back. The tip shows 0 and the wipe
                    // dialog takes over.
                    activity.showTips(String.format(activity.getString(R.string.tips_password_remain), 0), true);
                    activity.showWipeDialog();
                }
            }
        }
        else if (step == stateNew) {
            // The first entry is only held in memory until the confirm step compares against it.
            pendingPassword = keyedIn;
            step = stateConfirm;
            activity.showTips(activity.getString(R.string.tips_confirm_new), false);
            activity.showAlterText(activity.getString(R.string.tips_password_set));
            activity.clearInput();
        }
        else if (step == stateConfirm) {
            // On a mismatch the step stays at confirm, so the next entry is compared with the same
            // pending password.
            boolean succeed = pendingPassword.equals(keyedIn);
            if (!succeed) {
                activity.showTips(activity.getString(R.string.tips_password_notmatch), true);
                activity.clearInput();
            }
            else {
                activity.prefs.putInt("remain", Cmn.MAX_PWD_INPUTTIMES);
                activity.prefs.putString("password", keyedIn);

                AppUtils.showToast(activity, activity.getString(R.string.tips_password_set_succeed));
                activity.finish();
            }
        }
    }
}
