/*
 * Applies the language picked in the settings dialog when OK is tapped. It reads the index that
 * LanguageSelectListener keeps in the shared AtomicInteger. It resolves both the chosen code and
 * the stored setting to a concrete code, mapping "system" through the device locale, then saves
 * the chosen code. It rebuilds the UI from MainAct only when the two resolved codes differ.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.ActivityStack;
import com.lorsalix.accountbox.Midware.StatStore;

class ChangeLanguageDoneListener implements DialogInterface.OnClickListener {

    final SettingItemClickListener parent;
    final String[] langcodes;
    final AtomicInteger selected;

    ChangeLanguageDoneListener(SettingItemClickListener parent, String[] langcodes, AtomicInteger selected){
        this.parent = parent;
        this.langcodes = langcodes;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatStore.getInstance().recordEvent("UI.Click.SettingAct.ChangeLanguageDone");

        // 计算出最终选择的语言
        String finalLang = "zh_CN";
        // For "system", the device locale string is matched by substring in a fixed order: "zh_CN"
        // maps to "zh_CN", "en_US" gives "en", and a locale matching nothing, such as "zh_HK",
        // keeps the default "zh_CN".
        if(langcodes[selected.get()].compareTo("system")==0){
            String lang = Locale.getDefault().toString();
            if(lang.contains("zh_CN")){
                finalLang = "zh_CN";
            }else if(lang.contains("en")){
                finalLang = "en";
            }else if(lang.contains("fr")){
                finalLang = "fr";
            }else if(lang.contains("de")){
                finalLang = "de";
            }else if(lang.contains("ja")){
                finalLang = "ja";
            }else if(lang.contains("ko")){
                finalLang = "ko";
            }else if(lang.contains("zh_TW")){
                finalLang = "zh_TW";
            }
        }else {
            finalLang = langcodes[selected.get()];
        }

        // 计算当前使用的语言
        String currentLang = "zh_CN";
        // The stored setting is resolved the same way. Switching from "system" on an "en_US"
        // device to "en" compares "en" with "en" and causes no restart.
        if(AppUtils.getLanguage().compareTo("system")==0){
            String lang = Locale.getDefault().toString();
            if(lang.contains("zh_CN")){
                currentLang = "zh_CN";
            }else if(lang.contains("en")){
                currentLang = "en";
            }else if(lang.contains("fr")){
                currentLang = "fr";
            }else if(lang.contains("de")){
                currentLang = "de";
            }else if(lang.contains("ja")){
                currentLang = "ja";
            }else if(lang.contains("ko")){
                currentLang = "ko";
            }else if(lang.contains("zh_TW")){
                currentLang = "zh_TW";
            }
        }else {
            currentLang = AppUtils.getLanguage();
        }

        // The raw code is stored, so choosing "system" saves "system" and not the code it resolved
        // to.
        AppUtils.setLanguage(langcodes[selected.get()]);


        // 语言有实际的更改，更新界面
        if( finalLang.compareTo(currentLang)!=0 ){
            // Only a real change calls ActivityStack.finishAll and then starts MainAct from the
            // settings activity with request code 0.
            ActivityStack.finishAll();
            Intent intent=new Intent(parent.adapter.activity,MainAct.class);
            parent.adapter.activity.startActivityForResult(intent,0);
        }
    }
}
