package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.animation.Animation;

class PreviewAnimationEndListener implements Animation.AnimationListener {

    final ItemPreviewClickListener parent;

    PreviewAnimationEndListener(ItemPreviewClickListener listener) {
        this.parent     = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent it = new Intent(parent.adapter.activity, PreViewAct.class);
        it.putExtra("record", ((AccountEntry)parent.adapter.items.get(parent.holder.getAdapterPosition())).account.getId());

        parent.adapter.activity.startActivityForResult(it, 1);
        parent.adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
