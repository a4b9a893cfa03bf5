/*
 * Filters the title list as the user types. Within the width limit it shows the width in the hint,
 * translates the text to "zh_CN" from the current language, and replaces ItemAdapter's rows with
 * the titles that match.
 */
package com.lorsalix.accountbox.Act;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.FieldConfig;

import java.util.ArrayList;

class TitleTextWatcher implements TextWatcher {
    final EditAct act;
    final TextInputLayout hintLayout;
    final ItemAdapter adapter;

    TitleTextWatcher(EditAct act, TextInputLayout hintLayout, ItemAdapter adapter) {
        this.act = act;
        this.hintLayout = hintLayout;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        // Over the limit, neither the hint nor the list changes.
        if (act.displayWidth(str) <= Cmn.MAX_TITLE_LABEL_LENGTH) {
            hintLayout.setHint(act.displayWidth(str) + "/30");
            // The query runs on the translated text, so input in another language can still match
            // titles.
            String translated = act.repository.translate(s.toString(), AppUtils.currentLanguageCode(), "zh_CN");
            ArrayList<FieldConfig> matched = act.repository.queryTitles(translated);
            // The old rows are cleared before the matches are added, so an empty result leaves the
            // list empty.
            adapter.items.clear();
            adapter.items.addAll(matched);
            adapter.notifyDataSetChanged();
        }
    }
}
