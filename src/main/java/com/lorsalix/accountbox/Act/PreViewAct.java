package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.ChangeType;
import com.lorsalix.accountbox.Midware.ExitOnClickListener;
import com.lorsalix.accountbox.Midware.RecordItem;
import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Read-only view of one record's fields. The record's file id comes from the "record" intent
 * extra, and editing is offered only with write permission.
 */
public class PreViewAct extends BaseAct {
    private TextView titleText;
    private ImageView btnEdit; //编辑按钮
    private ImageView btnExit; //返回键
    private RecyclerView recordList; //列表

    private AccountDatabase dataManager = AccountDatabase.getInstance();
    private ArrayList items = new ArrayList();
    ShareItem item;

    int currentIndex = 0;

    /**
     * Copies item.records, sorts them with RecordComparator, and turns each one that has content
     * and is not deleted into a row, keeping the sorted order.
     */
    public void buildItems(ShareItem item) {
        items.clear();

        ArrayList<RecordItem> recordItems = new ArrayList<RecordItem>();
        for (RecordItem curItem : (ArrayList<RecordItem>) item.records) {
            recordItems.add(curItem);
        }

        Collections.sort(recordItems, new RecordComparator(this));

        for (int i = 0; i < recordItems.size(); i++) {
            PreViewItem itemView = new PreViewItem();
            RecordItem recordItem = (RecordItem) recordItems.get(i);
            // skip empty and deleted fields
            if (AppUtils.isBlank(recordItem.value) || recordItem.syncState == ChangeType.DELETE) {
                continue;
            }

            switch (recordItem.type) {
                case ACCOUNT:
                    itemView.type = PreViewItemType.ICON;
                    itemView.iconRes = R.drawable.vct_account_black;
                    break;
                case FLAG:
                    itemView.type = PreViewItemType.LIST;
                    itemView.iconRes = R.drawable.vct_flag_black;
                    break;
                case NORMAL:
                    // The field's needHide flag decides between a plain and a masked row;
                    // no iconRes is set here.
                    if (!recordItem.needHide) {
                        itemView.type = PreViewItemType.TEXT;
                    } else {
                        itemView.type = PreViewItemType.TEXT_PWD;
                    }
                    break;
                case PASSWORD:
                    itemView.type = PreViewItemType.TEXT_PWD;
                    itemView.iconRes = R.drawable.vct_key_black;
                    break;
                case TITLE:
                    itemView.type = PreViewItemType.ICON;
                    itemView.iconRes = R.mipmap.ic_title_black;
                    break;
            }

            itemView.label = recordItem.getDisplayName();
            itemView.value = recordItem.getValue();
            items.add(itemView);
        }
    }

    /**
     * Runs from onCreate; items.get(0) below assumes the query found the record and that at least
     * one row survived filtering. Otherwise it throws.
     */
    public void applyLocale() {
        Intent intent = getIntent();
        long fileId = intent.getLongExtra("record", -1);
        ArrayList<ShareItem> items = dataManager.queryRecordsByFileId(fileId);
        item = ((ShareItem) items.get(0));
        buildItems(item);
        titleText = (TextView) findViewById(R.id.text_title);
        // The first row after sorting supplies the screen title.
        titleText.setText(((PreViewItem) this.items.get(0)).value);
        recordList = (RecyclerView) findViewById(R.id.list_record);
        PreViewAdapter recordAdapter = new PreViewAdapter(this, this.items);
        LinearLayoutManager mPreViewlayoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(mPreViewlayoutManager);
        mPreViewlayoutManager.setOrientation(1);
        recordList.setAdapter(recordAdapter);
        recordList.setItemAnimator(new DefaultItemAnimator());
        btnExit = (ImageView) findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(new ExitOnClickListener(this, R.anim.hyperspace_in, R.anim.hyperspace_out));
        btnEdit = (ImageView) findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(new PreViewEditClickListener(this));
        // Edit stays hidden unless the permission bits include PERMISSION_WRITE.
        if ((dataManager.getPermission(item) & AccountDatabase.PERMISSION_WRITE) == 0) {
            btnEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit passes RESULT_OK back to the caller, which reloads its list, and
        // closes this preview.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_preview);
        applyLocale();
    }
}
