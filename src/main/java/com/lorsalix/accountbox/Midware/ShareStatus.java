/*
 * Lists share outcomes, each carrying an int code equal to its declaration position, and turns
 * them into localized text.
 */
package com.lorsalix.accountbox.Midware;

import android.content.Context;

import com.lorsalix.accountbox.R;

public enum ShareStatus {
    INVALID(0),
    REQ_SUCESS(1),
    GET_SUCESS(2),
    FAIL_CODE_EXPIRE(3),
    FAIL_GROUP_EXPIRE(4),
    FAIL_NETWORKERROR(5),
    FAIL_CIPHER(6),
    FAIL_ANALYSE(7),
    FAIL_CANNOT_JOIN_SELF(8),
    FAIL(9);

    private int code = -1;

    ShareStatus(int code) {
        this.code = code;
    }

    /**
     * Looks each code up in the given context's string resources. INVALID, code 0, matches no case
     * and yields an empty string. Codes and cases are kept in step by hand, so a status added
     * without a new case also describes as empty.
     */
    public String describe(Context context) {
        String str = "";
        switch (code) {
            case 1:
                str = context.getString(R.string.req_sucess);
                break;
            case 2:
                str = context.getString(R.string.get_share_success);
                break;
            case 3:
                str = context.getString(R.string.code_expires);
                break;
            case 4:
                str = context.getString(R.string.sharegroup_expire);
                break;
            case 5:
                str = context.getString(R.string.network_error);
                break;
            case 6:
                str = context.getString(R.string.cipher_fail);
                break;
            case 7:
                str = context.getString(R.string.analyse_fail);
                break;
            case 8:
                str = context.getString(R.string.cannot_join_self);
                break;
            case 9:
                str = context.getString(R.string.fail);
                break;
        }
        return str;
    }
}
