/*
 * Imports records pasted as text. Input that is empty after trimming gives a toast, and text that
 * parseRecordsJson cannot turn into a list opens an error dialog. Otherwise each record is
 * inserted. Only if every insert succeeds does a one-second progress animation run, whose
 * listeners update the bar and then finish the screen.
 */
package com.lorsalix.accountbox.Act;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.R;

import java.util.ArrayList;

class LeadInClickListener implements View.OnClickListener {
    final ShareUnAccAct activity;

    LeadInClickListener(ShareUnAccAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.contentEdit.getText().toString().trim().length() == 0) {
            AppUtils.showToast(activity, R.string.input_empty);
        } else {
            // A null list means the text could not be parsed; an empty list passes, inserts
            // nothing and still runs the success animation.
            ArrayList<ShareItem> shareItems = activity.accountManager.parseRecordsJson(activity.contentEdit.getText().toString().trim());
            if (shareItems == null) {
                new android.support.v7.app.AlertDialog.Builder(activity, R.style.dlg_tips)
                        .setTitle(activity.getString(R.string.tips))
                        .setMessage(R.string.format_error_tips)
                        .setPositiveButton(R.string.know, new LeadInCancelListener(this)).create().show();
            } else {
                boolean failed = false;
                for (ShareItem item : shareItems) {
                    // The loop keeps going after a failure, so the records that did insert stay
                    // saved even though the fail toast is shown.
                    if (!activity.accountManager.insertRecord(item, true))
                        failed = true;
                }

                if (!failed) {
                    // The animated value runs from 0 to 100, so it maps directly onto the
                    // percentage shown.
                    ValueAnimator animator = ValueAnimator.ofInt(0, 100);
                    animator.setDuration(1000);
                    animator.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.decelerate_interpolator));
                    animator.addUpdateListener(new LeadInUpdateListener(this));
                    animator.addListener(new LeadInAnimatorListener(this));
                    animator.start();
                } else {
                    AppUtils.showToast(activity, R.string.lead_in_fail);
                }
            }
        }
    }
}
