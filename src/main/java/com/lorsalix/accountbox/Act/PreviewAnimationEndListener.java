/*
 * Starts the preview screen for a tapped account row once its bounce animation ends.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.animation.Animation;

class PreviewAnimationEndListener implements Animation.AnimationListener {

    final ItemPreviewClickListener listener;

    PreviewAnimationEndListener(ItemPreviewClickListener listener) {
        this.listener   = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent it = new Intent(listener.adapter.activity, PreViewAct.class);
        // The position is read when the animation ends, so the account id comes from the item at
        // that position then. It is passed as "record".
        it.putExtra("record", listener.adapter.items.get(listener.holder.getAdapterPosition()).account.getId());

        // Request code 1 identifies the preview's result when it comes back to the main list.
        listener.adapter.activity.startActivityForResult(it, 1);
        listener.adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
