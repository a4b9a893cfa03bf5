/*
 * Drives the import progress display: on each animation frame it sets the progress bar and the
 * tips text to the current animated value, 0 to 100 as set by LeadInClickListener.
 */
package com.lorsalix.accountbox.Act;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class LeadInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LeadInClickListener owner;

    LeadInUpdateListener(LeadInClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The views are looked up by id on every frame rather than held in fields.
        TextView textProgress = (TextView) owner.activity.findViewById(R.id.text_tips);
        ProgressBar progress = (ProgressBar) owner.activity.findViewById(R.id.progress);
        progress.setProgress((Integer) animation.getAnimatedValue());
        textProgress.setText(String.format(owner.activity.getString(R.string.leadin_progress), (Integer) animation.getAnimatedValue()));
    }
}
