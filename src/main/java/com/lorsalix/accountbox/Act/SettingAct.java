/*
 * Shows the settings screen as a RecyclerView list whose rows come from one of two fixed
 * SettingItem arrays. buildItems chooses the full array when a "password" setting is stored.
 * Otherwise it uses the shorter array, which has no change-password row. refreshList rebuilds the
 * adapter from that choice and runs on create and again after every returned result, so the list
 * follows a password being set or cleared.
 */
package com.lorsalix.accountbox.Act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.lorsalix.accountbox.Midware.SettingStore;
import com.lorsalix.accountbox.R;

public class SettingAct extends BaseAct
{
    public final int typeSwitch    = 1;
    public final int typeNext      = 2;
    public final int typeDivider   = 3;
    public final int typeLabel     = 0;

    ImageView        exitButton;
    private RecyclerView     contentList;

    /**
     * Rows used while a password exists: the security group with the change-password entry, a
     * divider, then the common rows.
     */
    SettingItem[] mainItems            =
            new SettingItem[]{
                    new SettingItem(SettingItemType.LABLE, R.string.security, -1),
                    new SettingItem(SettingItemType.SWITCH,
                            R.string.password_onoff,
                            R.drawable.vct_pwd_onoff),
                    new SettingItem(SettingItemType.NEXT,
                            R.string.change_password,
                            R.drawable.vct_change_password),
                    new SettingItem(SettingItemType.DIVIDER, -1, -1),
                    new SettingItem(SettingItemType.LABLE, R.string.common, -1),
                    new SettingItem(SettingItemType.SWITCH,
                            R.string.auto_sync,
                            R.drawable.vct_sync),
                    new SettingItem(SettingItemType.NEXT,
                            R.string.change_language,
                            R.drawable.vct_language),
                    new SettingItem(SettingItemType.BUTTON,
                            R.string.wipe_data,
                            R.drawable.vct_layers_clear_black),
                    new SettingItem(SettingItemType.BUTTON,
                            R.string.update,
                            R.mipmap.ic_update_black) };
    /**
     * The same rows as mainItems minus the change-password entry, used when no password is stored.
     */
    SettingItem[] itemsWithoutPassword = new SettingItem[]{
            new SettingItem(SettingItemType.LABLE, R.string.security, -1),
            new SettingItem(SettingItemType.SWITCH,
                    R.string.password_onoff,
                    R.drawable.vct_pwd_onoff),
            new SettingItem(SettingItemType.DIVIDER, -1, -1),
            new SettingItem(SettingItemType.LABLE, R.string.common, -1),
            new SettingItem(SettingItemType.SWITCH,
                    R.string.auto_sync,
                    R.drawable.vct_sync),
            new SettingItem(SettingItemType.NEXT,
                    R.string.change_language,
                    R.drawable.vct_language),
            new SettingItem(SettingItemType.BUTTON,
                    R.string.wipe_data,
                    R.drawable.vct_layers_clear_black),
            new SettingItem(SettingItemType.BUTTON, R.string.update, R.mipmap.ic_update_black) };

    public void refreshList()
    {
        exitButton.setOnClickListener(new SettingExitClickListener(this));
        // A new adapter is built on every call instead of updating the old one, so the row set is
        // chosen again from the current password setting.
        SettingAdapter adapter = new SettingAdapter(this, buildItems());
        LinearLayoutManager lm = new LinearLayoutManager(this);
        contentList.setLayoutManager(lm);
        contentList.setAdapter(adapter);

    }

    public SettingItem[] buildItems()
    {
        // Any stored password value selects mainItems; only a null lookup falls back to
        // itemsWithoutPassword.
        if (SettingStore.getInstance().getString("password", null) != null)
        {
            return mainItems;
        }
        else
        {
            return itemsWithoutPassword;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            // Request code 2 with RESULT_OK clears the stored password; any other result only
            // refreshes the list.
            if (requestCode == 2)
            {
                // 清除密码
                SettingStore.getInstance().putString("password", null);
            }
        }
        // Runs for every result, successful or not, so the list always matches the current
        // password state.
        refreshList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);

        // Both views must be found before refreshList, which uses them.
        contentList = (RecyclerView) findViewById(R.id.list_content);
        exitButton = (ImageView) findViewById(R.id.btn_exit);
        refreshList();
    }
}
