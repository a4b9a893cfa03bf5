/*
 * Handles a tap on an account row outside select mode. It logs the event, then plays a short
 * bounce on the row if the activity reports no sync in progress. The preview screen is started
 * from the animation's end callback, so navigation waits for the bounce to finish.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.lorsalix.accountbox.Midware.StatStore;

/**
 * 点击记录显示内容
 */

class ItemPreviewClickListener implements View.OnClickListener {

    final ItemListAdapter adapter;
    final BaseItemViewHolder holder;

    ItemPreviewClickListener(ItemListAdapter adapter, BaseItemViewHolder holder) {
        this.adapter     = adapter;
        this.holder      = holder;
    }

    @Override
    public void onClick(final View view) {
        // Logged before the sync check, so blocked taps are counted too.
        StatStore.getInstance().recordEvent("UI.Click.MainAct.ItemPreview");

        if (adapter.activity.checkNotSyncing()) {
            // Moves the row 10 pixels up over 50 ms. REVERSE with one repeat then brings it back,
            // about 100 ms in total.
            Animation showAnim = new TranslateAnimation(0, 0, 0, -10);
            showAnim.setDuration(50);
            showAnim.setRepeatMode(Animation.REVERSE);
            showAnim.setRepeatCount(1);
            showAnim.setInterpolator(AnimationUtils.loadInterpolator(adapter.activity, android.R.anim.overshoot_interpolator));
            showAnim.setAnimationListener(new PreviewAnimationEndListener(ItemPreviewClickListener.this));

            view.startAnimation(showAnim);
        }
    }
}
