/*
 * Lets the owner of a shared group choose which records it holds and view its members, in two
 * panels switched by header buttons. onCreate marks the group's current entries in selectedIds and
 * builds a SortedList of every record from queryRecordsNotShared, each flagged as selected or not.
 * It then starts LoadUsersTask. updateSelectionState derives the select-all icon, the save
 * button's enabled state and the record count from selectedIds, and showRecordsPanel calls it each
 * time. A RESULT_OK from a screen started with requestFinish closes this screen too, while one
 * from requestRefresh redraws the user list.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

public class ShareManagerOwnerAct extends BaseAct {

    private TextView        textReshare;
    private TextView        textTitle;
    private RecyclerView    recordRecycler;
    private RecyclerView    usersRecycler;
    private EditText        searchUserEdit;
    private EditText        searchRecordEdit;
    ImageView               imageAll;
    private Button          btnNext;
    private Button          btnRecordMgr;
    private Button          btnUsersMgr;
    private ImageView       btnExit;
    private LinearLayout    layMgUsers;
    private LinearLayout    layMgRecord;
    private RelativeLayout  layUsers;
    private RelativeLayout  layRecord;

    /**
     * Callers must put the group's id in the intent under this key.
     */
    public static String    groupIdExtra = "groupid";
    /**
     * These are two distinct request codes, RESULT_FIRST_USER and the value one above it.
     * onActivityResult tells child screens apart by them.
     */
    private final int       requestFinish = RESULT_FIRST_USER;
    private final int       requestRefresh = RESULT_FIRST_USER + 1;

    com.lorsalix.accountbox.Midware.AccountDatabase   accountManager = com.lorsalix.accountbox.Midware.AccountDatabase.getInstance();
    com.lorsalix.accountbox.Midware.FileBundle        group;


    android.support.v7.util.SortedList sortedRecords;
    UserAdapter            userAdapter;
    ShareRecordAdapter     recordAdapter;
    LayoutInflater              inflater;
    /**
     * Holds the file names of the chosen records. Because it is a set, a name added twice counts
     * once.
     */
    TreeSet                     selectedIds = new TreeSet();
    /**
     * Nothing is put into memberMap in onCreate, so the copy into memberList there adds nothing.
     */
    TreeMap                     memberMap = new TreeMap();
    ArrayList                   memberList = new ArrayList();
    ArrayList<com.lorsalix.accountbox.Midware.ShareItem> recordItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sharemanager_owner);
        String groupId = getIntent().getStringExtra(groupIdExtra);

        // A null result means the group no longer exists; as on the client screen, a toast shows
        // and the screen closes with RESULT_OK so the caller refreshes.
        group = accountManager.findShareGroup(groupId, false);
        if (group == null) {
            com.lorsalix.accountbox.Common.AppUtils.showToast(this, R.string.group_maybe_delete);
            setResult(RESULT_OK);
            finish();
            return;
        }

        inflater = LayoutInflater.from(this);

        textReshare	    = (TextView)findViewById(R.id.text_reshare);
        layUsers        = (RelativeLayout)findViewById(R.id.lay_users);
        layRecord       = (RelativeLayout)findViewById(R.id.lay_record);

        imageAll        = (ImageView)findViewById(R.id.image_all);
        btnNext         = (Button)findViewById(R.id.btn_next);
        btnRecordMgr    = (Button)findViewById(R.id.btn_mgrecord);
        btnUsersMgr     = (Button)findViewById(R.id.btn_mgusers);

        textTitle       = (TextView)findViewById(R.id.text_title);
        layMgUsers      = (LinearLayout)findViewById(R.id.lay_mgusers);
        layMgRecord     = (LinearLayout)findViewById(R.id.lay_mgrecord);

        recordRecycler  = (RecyclerView)findViewById(R.id.list_record);
        usersRecycler   = (RecyclerView)findViewById(R.id.list_users);

        btnExit         = (ImageView)findViewById(R.id.btn_exit);

        btnNext.setText(R.string.save);
        textTitle.setText(group.name);

        btnRecordMgr.setOnClickListener(new OwnerRecordPanelClickListener(this));
        btnUsersMgr.setOnClickListener(new OwnerUsersPanelClickListener(this));

        LinearLayoutManager usersLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager recordLayoutManager = new LinearLayoutManager(this);
        recordRecycler.setLayoutManager(recordLayoutManager);
        usersRecycler.setLayoutManager(usersLayoutManager);

        recordAdapter = new ShareRecordAdapter(this);
        userAdapter = new UserAdapter(this);

        btnExit.setOnClickListener(new OwnerBackClickListener(this, this, android.R.anim.fade_in, R.anim.push_left_out));

        // The SortedList orders each added item through RecordSortCallback, which is also given
        // recordAdapter.
        sortedRecords = new android.support.v7.util.SortedList(ShareRecordItem.class, new RecordSortCallback(this, recordAdapter));
        imageAll.setOnClickListener(new RecordSelectAllClickListener(this));

        // The selection starts from the group's current entries, keyed by file name.
        for ( com.lorsalix.accountbox.Midware.FileEntry entry : group.entries) {
            selectedIds.add(entry.fileName);
        }

        recordItems = accountManager.queryRecordsNotShared(false);

        for ( com.lorsalix.accountbox.Midware.ShareItem item : recordItems) {
            ShareRecordItem shareItem = new ShareRecordItem();
            shareItem.item = item;
            // A record is selected only when its file name is already in the group. For example,
            // with group entries A and C over records A, B and C, A and C start selected.
            shareItem.selected = selectedIds.contains(item.fileName);
            sortedRecords.add(shareItem);
        }
        recordRecycler.setAdapter(recordAdapter);

        memberList.addAll(memberMap.values());
        usersRecycler.setAdapter(userAdapter);

        textReshare.setOnClickListener(new OwnerReshareClickListener(this));

        searchRecordEdit = (EditText)findViewById(R.id.edit_searchrecord);
        searchRecordEdit.addTextChangedListener(new RecordSearchWatcher(this));

        searchUserEdit = (EditText)findViewById(R.id.edit_searchuser);
        searchUserEdit.addTextChangedListener(new UserSearchWatcher(this));

        btnNext.setOnClickListener(new SaveSelectionClickListener(this));

        LoadUsersTask usersTask = new LoadUsersTask(this, "GetUser");
        usersTask.start();

        // Showing the records panel first also sets the initial select-all icon, save state and
        // record count.
        showRecordsPanel();
    }

    /**
     * Shows the records panel and hides the users panel. The active tab's header gets
     * bg_select_sharerecord and the other gets colorHeader.
     */
    public void showRecordsPanel() {
        layRecord.setVisibility(View.VISIBLE);
        layUsers.setVisibility(View.GONE);
        layMgUsers.setBackgroundResource(R.color.colorHeader);
        layMgRecord.setBackgroundResource(R.color.bg_select_sharerecord);

        updateSelectionState();
    }

    public void showUsersPanel() {
        layRecord.setVisibility(View.GONE);
        layUsers.setVisibility(View.VISIBLE);
        layMgUsers.setBackgroundResource(R.color.bg_select_sharerecord);
        layMgRecord.setBackgroundResource(R.color.colorHeader);
    }

    public void updateUserCount() {
        // For 4 members the button reads the user label followed by "(4)".
        btnUsersMgr.setText(getString(R.string.sharemanager_user) + "(" + memberMap.size() + ")");
    }

    /**
     * Three states, worked through: nothing selected shows the revert icon, clears the tag and
     * disables save. Every record in recordItems selected shows the full icon and tags the view
     * "all". Anything else shows the partial icon. For records A, B and C with {A, B} selected,
     * the result is the partial icon, save enabled and a count of (2). With recordItems empty,
     * allSelected stays true, so any non-empty selection shows the full icon.
     */
    public void updateSelectionState() {
        boolean allSelected = true;
        for (com.lorsalix.accountbox.Midware.ShareItem entry : recordItems) {
            if (!selectedIds.contains(entry.fileName)) {
                allSelected = false;
                break;
            }
        }

        // The count uses every id in selectedIds, including group entries that do not appear in
        // recordItems.
        if (selectedIds.size() == 0) {
            imageAll.setImageResource(R.drawable.vct_select_revert);
            imageAll.setTag(null);
        } else {
            if (allSelected) {
                imageAll.setImageResource(R.drawable.vct_select);
                imageAll.setTag("all");
            } else {
                imageAll.setImageResource(R.drawable.vct_select_part);
                imageAll.setTag(null);
            }
        }

        btnNext.setEnabled(selectedIds.size() == 0 ? false : true);
        btnRecordMgr.setText(getString(R.string.sharemanager_record) + "(" + selectedIds.size() + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == requestFinish) {
                // RESULT_OK is passed on to this screen's caller before closing.
                setResult(resultCode);
                finish();
            }

            if (requestCode == requestRefresh) {
                userAdapter.notifyDataSetChanged();
            }
        }
    }
}
