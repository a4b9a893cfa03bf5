/*
 * Completes the import once the progress animation ends: it shows the success toast, sets
 * RESULT_OK and finishes the activity.
 */
package com.lorsalix.accountbox.Act;

import android.animation.Animator;
import android.app.Activity;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.R;

class LeadInAnimatorListener implements Animator.AnimatorListener {
    final LeadInClickListener owner;

    LeadInAnimatorListener(LeadInClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AppUtils.showToast(owner.activity, R.string.lead_in_success);
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }

    /**
     * Left empty; ValueAnimator still calls onAnimationEnd after a cancel, and that call finishes
     * the screen.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
