/*
 * Handles taps on settings rows that are not switches. It picks the action by the row's text
 * resource id, so each row's behaviour follows its label string, not its position. Language opens
 * a single-choice dialog whose select and OK handlers share an AtomicInteger. Password change
 * starts PwdAct in edit mode, and update starts SelfUpdater. Data wipe asks for confirmation
 * first. Share only logs, and any other label does nothing.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.SelfUpdater;
import com.lorsalix.accountbox.Midware.StatStore;

import java.util.concurrent.atomic.AtomicInteger;

class SettingItemClickListener implements View.OnClickListener {

    final SettingAdapter adapter;
    final int position;

    SettingItemClickListener(SettingAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        switch (adapter.items[position].textRes) {

            // 切换语言
            case R.string.change_language: {
                StatStore.getInstance().recordEvent("UI.Click.SettingAct.ChangeLanguage");

                // 确定当前使用的是哪种语言
                String currentLang = AppUtils.getLanguage();
                // The dialog's checked index and the listeners' which index into this array, so
                // its order must match the entries of R.array.choice_language.
                String[] langcodes={"system","zh_CN","en","fr","de","ja","ko","zh_TW"};
                int index=0;
                // Finds the stored code's slot: "fr" stops at 3, while a code not in the list runs
                // to the end and falls back to 0, the "system" entry.
                for (;index<langcodes.length;index++){
                    if(currentLang.compareTo(langcodes[index])==0){
                        break;
                    }
                }
                if(index>=langcodes.length)
                    index=0;

                // One holder is shared by the select and OK listeners, so OK sees the last tapped
                // entry. It starts at the current slot, so pressing OK without tapping keeps the
                // current language.
                AtomicInteger selected = new AtomicInteger(index);

                // 对话框
                AlertDialog.Builder build = new AlertDialog.Builder(adapter.activity, R.style.dlg_tips);
                build
                        .setTitle(R.string.change_language)
                        .setSingleChoiceItems(R.array.choice_language, index, new LanguageSelectListener(this,langcodes,selected))
                        .setPositiveButton(R.string.ok,new ChangeLanguageDoneListener(this,langcodes,selected)) // 点击应用
                        .setNegativeButton(R.string.cancel, new ChangeLanguageCancelListener(this)) // 取消
                        .create()
                        .show();
            }
            break;

            // 修改密码
            case R.string.change_password:{
                StatStore.getInstance().recordEvent("UI.Click.SettingAct.EditPassWord");
                Intent intent = new Intent(adapter.activity, PwdAct.class);
                intent.putExtra("action", "edit");
                intent.putExtra("needcancel",true);
                // A negative request code means no result is delivered back to the settings
                // activity.
                adapter.activity.startActivityForResult(intent, -1);
            }
            break;

            // 分享
            case R.string.share:
                // Share only records the event and takes no other action.
                StatStore.getInstance().recordEvent("UI.Click.SettingAct.Share");
                break;

            // 检测更新
            case R.string.update:
                StatStore.getInstance().recordEvent("UI.Click.SettingAct.Update");

                // A new SelfUpdater is created on each tap.
                new SelfUpdater().startUpdate(adapter.activity, true);

                break;

            // 清空数据
            case R.string.wipe_data: {
                StatStore.getInstance().recordEvent("UI.Click.SettingAct.WipeData");

                // Nothing is wiped until the user confirms; the cancel handler only logs.
                AlertDialog.Builder build = new AlertDialog.Builder(adapter.activity, R.style.dlg_tips);
                build
                        .setTitle(R.string.alert)
                        .setMessage(R.string.wipe_data_tips)
                        .setNegativeButton(R.string.cancel, new WipeDataCancelListener(this))
                        .setPositiveButton(R.string.ok, new WipeDataConfirmListener(this))
                        .create().show();

                break;
            }
            default:
                break;
        }
    }
}
