/*
 * Opens the editor for the record currently shown in the preview screen.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;

/**
 * 编辑按钮
 */

class PreViewEditClickListener implements View.OnClickListener {

    final PreViewAct act;

    PreViewEditClickListener(PreViewAct act){
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        StatStore.getInstance().recordEvent("UI.Click.PreViewAct.Edit");

        // Extras: action "edit", position -1 and the record itself. The preview's current index
        // becomes the request code and comes back with the editor's result.
        Intent it = new Intent(act, EditAct.class);
        it.putExtra("action",       "edit");
        it.putExtra("position",     -1);
        it.putExtra("data",         act.item);
        act.startActivityForResult(it, act.currentIndex);
        act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
