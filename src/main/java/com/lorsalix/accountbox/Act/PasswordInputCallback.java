/*
 * Contract for keypad password entry: show the first prompt, then receive each completed entry.
 */
package com.lorsalix.accountbox.Act;

/**
 * 密码输入回调接口
 */

interface PasswordInputCallback {
    void showInitialTip();
    void onSubmit(String keyedIn);
}
