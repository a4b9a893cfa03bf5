/*
 * Click listener that logs an exit click event named after the activity's class, then closes that
 * activity with RESULT_CANCELED.
 */
package com.lorsalix.accountbox.Midware;

import android.app.Activity;
import android.view.View;

import com.lorsalix.accountbox.Act.BaseAct;
import com.lorsalix.accountbox.Common.AppUtils;

public class ExitOnClickListener implements View.OnClickListener{

    BaseAct  activity;
    int index;
    int code;
    public ExitOnClickListener(BaseAct activity, int index, int code){
        this.activity = activity;
        this.index    = index;
        this.code     = code;
    }

    @Override
    public void onClick(View v) {
        String name = AppUtils.stripPackage( activity.getClass().getName() );
        StatStore.getInstance().recordEvent("UI.Click." + name + ".Exit" );//记录点击事件

        // 通知 Activity 处理结果
        activity.setResult(Activity.RESULT_CANCELED);
        // Runs after setResult so that RESULT_CANCELED is the result the launching activity
        // receives.
        activity.finish();

    }
}
