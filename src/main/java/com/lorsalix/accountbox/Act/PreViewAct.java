/*
 * Shows one record read-only. onCreate calls showRecord, which reads the "record" long extra as a
 * file id and takes the first ShareItem returned. buildItems turns that item's fields into sorted
 * PreViewItems for a RecyclerView. The edit button is hidden when the record lacks the
 * PERMISSION_WRITE bit. A RESULT_OK from any activity started here is passed on to this screen's
 * caller, and this screen then finishes.
 */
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
     * Rebuilds items from scratch on each call. Records are sorted with RecordComparator first, so
     * the preview order follows that comparator and not the stored order.
     */
    public void buildItems(ShareItem item) {
        items.clear();

        // Sorting a copy leaves item.records in its original order.
        ArrayList<RecordItem> recordItems = new ArrayList<RecordItem>();
        for (RecordItem curItem : item.records) {
            recordItems.add(curItem);
        }

        Collections.sort(recordItems, new RecordComparator(this));

        for (int i = 0; i < recordItems.size(); i++) {
            PreViewItem previewItem = new PreViewItem();
            RecordItem recordItem = recordItems.get(i);
            // skip empty and deleted fields
            if (AppUtils.isBlank(recordItem.value) || recordItem.syncState == ChangeType.DELETE) {
                continue;
            }

            // Each field type maps to a row layout and, except for NORMAL, an icon. A type not
            // listed here leaves the PreViewItem's defaults in place.
            switch (recordItem.type) {
                case ACCOUNT:
                    previewItem.type = PreViewItemType.ICON;
                    previewItem.iconRes = R.drawable.vct_account_black;
                    break;
                case FLAG:
                    previewItem.type = PreViewItemType.LIST;
                    previewItem.iconRes = R.drawable.vct_flag_black;
                    break;
                case NORMAL:
                    // The field's needHide flag decides between a plain and a masked row;
                    // no iconRes is set here.
                    if (!recordItem.needHide) {
                        previewItem.type = PreViewItemType.TEXT;
                    } else {
                        previewItem.type = PreViewItemType.TEXT_PWD;
                    }
                    break;
                case PASSWORD:
                    previewItem.type = PreViewItemType.TEXT_PWD;
                    previewItem.iconRes = R.drawable.vct_key_black;
                    break;
                case TITLE:
                    previewItem.type = PreViewItemType.ICON;
                    previewItem.iconRes = R.mipmap.ic_title_black;
                    break;
            }

            previewItem.label = recordItem.getDisplayName();
            previewItem.value = recordItem.getValue();
            items.add(previewItem);
        }
    }

    public void showRecord() {
        Intent intent = getIntent();
        // A missing extra yields -1 as the file id.
        long fileId = intent.getLongExtra("record", -1);
        ArrayList<ShareItem> records = dataManager.queryRecordsByFileId(fileId);
        item = records.get(0);
        buildItems(item);
        titleText = (TextView) findViewById(R.id.text_title);
        titleText.setText(((PreViewItem) this.items.get(0)).value);
        recordList = (RecyclerView) findViewById(R.id.list_record);
        PreViewAdapter recordAdapter = new PreViewAdapter(this, this.items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordList.setAdapter(recordAdapter);
        recordList.setItemAnimator(new DefaultItemAnimator());
        btnExit = (ImageView) findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(new ExitOnClickListener(this, R.anim.hyperspace_in, R.anim.hyperspace_out));
        btnEdit = (ImageView) findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(new PreViewEditClickListener(this));
        // getPermission returns a bit set. Masking with PERMISSION_WRITE gives 0 when writing is
        // not allowed, and the edit button is then hidden.
        if ((dataManager.getPermission(item) & AccountDatabase.PERMISSION_WRITE) == 0) {
            btnEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Passes the success on to whoever opened this preview, so MainAct's onActivityResult
            // can reload, and then closes the preview.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_preview);
        showRecord();
    }
}
