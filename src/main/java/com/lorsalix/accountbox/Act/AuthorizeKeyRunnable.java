/*
 * Takes the verifier code typed into the activity's codeEdit and exchanges it for an AES data key,
 * then posts one of two tasks back to the activity: a success task carrying the key, or a failure
 * task.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.AuthorizeHelper;
import com.lorsalix.accountbox.Midware.Payload;

class AuthorizeKeyRunnable implements Runnable
{
    AuthorizeClientAct activity;

    AuthorizeKeyRunnable(AuthorizeClientAct activity)
    {
        this.activity = activity;
    }
    @Override
    public void run()
    {
        ShareTaskCallback callback = new ShareTaskCallback(this);
        String verifierCode = activity.codeEdit.getText().toString();
        Payload dataKey = AuthorizeHelper.fetchAuthorizedKey(verifierCode, "AES", callback);
        // A null key is the only failure signal checked here; the helper's result alone decides
        // which task is posted.
        if (dataKey != null) {
            activity.postTask(new AuthSuccessTask(this, dataKey));
        } else {
            activity.postTask(new AuthFailedTask(this));
        }
    }
}
