/*
 * Edits one record described by the intent. Action "edit" loads a ShareItem from the "data" extra;
 * any other action, or "edit" without data, builds an empty record with title, account, password
 * and flag entries. onCreate keeps a copy in originalRecord, sorts the working record's entries
 * and lists them vertically. saveRecord merges the working record into that copy, stores it only
 * when the merge reports a change, and queues an owner or client sync. showItemDialog and
 * showFlagDialog open title and flag pickers and create no new one while the previous one is still
 * showing.
 */
package com.lorsalix.accountbox.Act;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.EntryType;
import com.lorsalix.accountbox.Midware.ExitOnClickListener;
import com.lorsalix.accountbox.Midware.Flag;
import com.lorsalix.accountbox.Midware.RecordItem;
import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.Midware.SyncManager;
import com.lorsalix.accountbox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;

public class EditAct extends BaseAct
{
    RecyclerView        contentList;

    private ImageView exitButton;

    private ImageView doneButton;

    private TextView titleText;
    static int          maxSelectedFlags = 3;

    private ArrayList   itemNames;
    ArrayList<Flag>     flags;

    /**
     * Raw Comparator types; entrySorter orders record.records in onCreate before the list is
     * built.
     */
    Comparator                  entrySorter = new EntryOrderComparator(this);
    Comparator                  flagSorter = new StringComparator(this);

    /**
     * record.records is the list handed to EditItemAdapter. originalRecord is copied from it
     * before sorting, and it is what saveRecord stores.
     */
    ShareItem record = null;
    private ShareItem originalRecord = null;

    AccountDatabase repository = null;

    /**
     * Comes from the intent's "action" extra and must not be null: onCreate, saveRecord and a
     * non-panic animateFinish all call equals on it.
     */
    private String  action = null;
    private int     mode = 0;
    private String  filter = null;

    /**
     * Kept as fields so a later call can check whether the previous dialog is still showing
     * instead of opening a second one.
     */
    Dialog itemDialog       = null;
    Dialog flagDialog       = null;

    /**
     * 获取一个 EditText 中所有字符串总宽度
     * @param str 字符串
     * @return 字符串的总宽度
     */
    int displayWidth(String str) {
        // Counts every char below 0x80 as 1 and any other char as 2, so "ab中" gives 1 + 1 + 2 = 4.
        // A character outside the BMP is two chars and counts 4. A null str throws.
        int ret = 0;
        for (int i = 0; i < str.length(); i++)
        {
            if(str.charAt(i) < 0x80)
                ret += 1;
            else
                ret += 2;
        }
        return  ret;
    }

    /**
     * Reloads all flags from the repository each time, and does nothing if the dialog is already
     * showing. The selectedFlags argument holds the current selection given to the adapter.
     */
    public void showFlagDialog(final ArrayList selectedFlags, final FlagsUpdateListener listener)
    {
        // Runs before the showing check, so the field is replaced even when the open dialog is
        // left as it is.
        this.flags = repository.getFlags();

        if( flagDialog == null || flagDialog.isShowing() == false)
        {
            flagDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
            flagDialog.setTitle(getString(R.string.select_flag));

            View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_flag_edit, null);
            flagDialog.setContentView(dialogView);

            RecyclerView listFlag = (RecyclerView) flagDialog.findViewById(R.id.listEditFlag);
            RelativeLayout customFlag = (RelativeLayout) flagDialog.findViewById(R.id.lay_custom);

            FlagAdapter adapter = new FlagAdapter(this,this.flags,selectedFlags);

            // Two-column grid.
            listFlag.setLayoutManager(new GridLayoutManager(this, 2));
            listFlag.setAdapter(adapter);

            TextInputLayout titleLayout = (TextInputLayout) flagDialog.findViewById(R.id.text_input);
            titleLayout.setHint(getString(R.string.new_flag));
            final AppCompatEditText flagEdt = (AppCompatEditText) flagDialog.findViewById(R.id.edit_value);
            flagEdt.addTextChangedListener(new HintTextWatcher(this,titleLayout));
            flagEdt.setFilters(new InputFilter[]{new LengthInputFilter(Cmn.MAX_FLAG_LENGTH)});
            Button btnAdd = (Button) flagDialog.findViewById(R.id.btn_addCoutom);
            btnAdd.setOnClickListener(new AddCustomFlagListener(this,flagEdt,adapter,listFlag));

            Button done = (Button) flagDialog.findViewById(R.id.btn_done);
            TextView edit = (TextView) flagDialog.findViewById(R.id.text_edit);
            Button cancel = (Button) flagDialog.findViewById(R.id.btn_cancel);

            done.setOnClickListener(new SelectFlagDoneListener(this,flagEdt,adapter, listener));
            edit.setOnClickListener(new EditFlagToggleListener(this,adapter,customFlag,done,cancel,edit));
            cancel.setOnClickListener(new SelectFlagCancelListener(this));

            flagDialog.show();
        }
    }   // End of showFlagDialog

    /**
     * 统一的退出动画处理，如果panicFinish为true则忽略action的情况
     * @param panicFinish 是否为紧急结束（强制设为true的话可以保证结束动画）
    * */
    public void animateFinish(boolean panicFinish)
    {
        // overridePendingTransition only takes effect right after finish() or startActivity(), so
        // callers must call this at that point. Any action other than "edit" or "new" keeps the
        // default transition unless panicFinish is true.
        if(panicFinish)
            overridePendingTransition(android.R.anim.fade_in, R.anim.push_left_out);
        else if(action.equals("edit") || action.equals("new"))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }   // End of animateFinish

    public void showItemDialog()
    {
        // Opens the title picker, sorted by recency, and only when that dialog is not already
        // showing.
        itemNames = repository.queryTitles(null);
        // Re-queried and re-sorted on every call, before the showing check, like the flags.
        Collections.sort(itemNames, new RecencyComparator(this));

        if(itemDialog == null || itemDialog.isShowing() == false)
        {
            itemDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_item_edit,null);
            itemDialog.setContentView(dialogView);
            itemDialog.setTitle(R.string.select_title);

            AppCompatEditText editView = (AppCompatEditText) itemDialog.findViewById(R.id.edit_value);
            AppCompatCheckBox checkBox = (AppCompatCheckBox) itemDialog.findViewById(R.id.checkBox);
            RecyclerView list = (RecyclerView) itemDialog.findViewById(R.id.listEditFlag);

            RelativeLayout customFlag = (RelativeLayout) itemDialog.findViewById(R.id.lay_custom);
            ItemBinder binder = new ItemBinder(this,editView,checkBox);
            ItemAdapter adapter = new ItemAdapter(this,itemNames,binder);
            list.setLayoutManager(new GridLayoutManager(this, 2));
            list.setAdapter(adapter);

            TextInputLayout titleLayout = (TextInputLayout) itemDialog.findViewById(R.id.text_input);
            titleLayout.setHint(getString(R.string.input_title));
            editView.addTextChangedListener(new TitleTextWatcher(this,titleLayout,adapter));
            editView.setFilters(new InputFilter[]{new LengthInputFilter(Cmn.MAX_TITLE_LABEL_LENGTH)});
            final Button done =(Button) itemDialog.findViewById(R.id.btn_done);
            Button cancel = (Button)itemDialog.findViewById(R.id.btn_cancel);

            done.setOnClickListener(new SelectItemDoneListener(this,editView,checkBox));
            cancel.setOnClickListener(new SelectItemCancelListener(this));
            itemDialog.show();
        }
    }   // End of showItemDialog

    /**
     * The AtomicBoolean lets mergeRecords report a change. With no change, nothing is written, no
     * sync is queued, and true is returned. With a change, "edit" updates and any other action
     * inserts. A sync type is queued even when that write returns false, and the write's result is
     * returned.
     */
    public boolean saveRecord()
    {
        AtomicBoolean isDirtyRecord = new AtomicBoolean(false);
        // originalRecord, not record, is what gets written below; record is only passed in as the
        // second argument.
        repository.mergeRecords(originalRecord, record, isDirtyRecord);
        if(isDirtyRecord.get())
        {
            boolean result;
            if(action.equals("edit"))
                result = repository.updateRecord(originalRecord, true);
            else
                result = repository.insertRecord(originalRecord, true);

            // The sync type depends on whether the user owns the record (only own records get MANAGE).
            if((repository.getPermission(originalRecord) & AccountDatabase.PERMISSION_MANAGE) != 0)
                SyncManager.getInstance().addOwnerType();
            else
                SyncManager.getInstance().addClientType();

            return result;
        }
        else
            return true;
    }   // End of saveRecord

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_edit);

        // Must be set before the default entries are built, since each one's key comes from
        // repository.translate.
        repository = AccountDatabase.getInstance();

        titleText = (TextView) findViewById(R.id.text_title);

        exitButton = (ImageView) findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(
                new ExitOnClickListener(
                        this,R.anim.push_right_in,R.anim.push_left_out)
        );

        doneButton = (ImageView) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new SaveClickListener(this));

        String title = getString(R.string.edit);
        action = getIntent().getStringExtra("action");

        // Throws NullPointerException if the intent has no "action" extra.
        if ( action.equals("edit") ) {
            record = (ShareItem) getIntent().getSerializableExtra("data");
        } else {
            if ( action.equals("new") )
                title = getString(R.string.new_record);
        }
        titleText.setText(title);

        // Also reached for "edit" when there is no "data" extra, which gives an empty record under
        // the edit title.
        if(record == null)
        {
            record = ShareItem.create();
            RecordItem entry = new RecordItem();
            entry.type = EntryType.TITLE;
            // All four default keys go through translate with the current language code and
            // "zh_CN". Only the password entry is marked needHide.
            entry.key = repository.translate(
                    getString(R.string.title), AppUtils.currentLanguageCode(), "zh_CN"
            );
            record.records.add(entry);

            entry = new RecordItem();
            entry.type = EntryType.ACCOUNT;
            entry.key = repository.translate(
                    getString(R.string.account), AppUtils.currentLanguageCode(), "zh_CN"
            );
            record.records.add(entry);

            entry = new RecordItem();
            entry.type = EntryType.PASSWORD;
            entry.key = repository.translate(
                    getString(R.string.password), AppUtils.currentLanguageCode(), "zh_CN"
            );
            entry.needHide = true;
            record.records.add(entry);

            entry = new RecordItem();
            entry.type = EntryType.FLAG;
            entry.key = repository.translate(
                    getString(R.string.flag), AppUtils.currentLanguageCode(), "zh_CN"
            );
            record.records.add(entry);
        }
        // The copy is taken before the sort below, which then reorders record.records, the list
        // the adapter shows.
        originalRecord = record.copy();
        Collections.sort(record.records, entrySorter);

        contentList = (RecyclerView) findViewById(R.id.list_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);     // 垂直方向
        contentList.setLayoutManager(layoutManager);

        // The adapter gets the same list object that saveRecord later passes through record.
        EditItemAdapter adapter = new EditItemAdapter(this, record.records);
        contentList.setAdapter(adapter);
    }   // End of onCreate
}
