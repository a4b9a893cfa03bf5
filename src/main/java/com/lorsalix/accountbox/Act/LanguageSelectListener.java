/*
 * Handles a tap on a language in the single-choice dialog. It logs an uncheck event for the
 * previous code and a check event for the tapped one.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicInteger;

import com.lorsalix.accountbox.Midware.StatStore;

class LanguageSelectListener implements DialogInterface.OnClickListener {

    final String[] langcodes;
    final AtomicInteger selected;
    final SettingItemClickListener parent;

    LanguageSelectListener(SettingItemClickListener parent, String[] langcodes, AtomicInteger selected){
        this.parent = parent;
        this.langcodes = langcodes;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        StatStore.getInstance().recordEvent("UI.Click.UnCheck.SettingAct.SelectLanguage" + langcodes[selected.get()]);
        StatStore.getInstance().recordEvent("UI.Click.Check.SettingAct.SelectLanguage"   + langcodes[which]            );

        // The tap is not applied yet; the tapped index is kept for ChangeLanguageDoneListener. For
        // example, which = 2 indexes "en" in langcodes.
        selected.set(which);
    }
}
