/*
 * Lets the owner choose what to share, either by picking records for a new group or by choosing
 * existing share groups, with two panels the user can switch between. recordItems holds the
 * records not yet shared. groupItems holds the existing groups, each with the records its entries
 * name. Every selection from either panel lands in the single file-name set selectedCodes, and
 * each change ends in updateSelectState, which redraws the select-all icon, the next button and
 * the new-group count. A RESULT_OK from request code 1 or 2 passes RESULT_OK on and closes this
 * screen.
 */
package com.lorsalix.accountbox.Act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.FileBundle;
import com.lorsalix.accountbox.Midware.FileEntry;
import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class ShareEnjoyOwnerAct extends BaseAct
{
    Dialog                  groupNameDialog;
    private ExpandableListView     groupList;
    private EditText               searchEdit;
    private RecyclerView           recordList;
    private TextView               titleText;
    private Button                 selectGroupButton;
    private Button                 newGroupButton;
    private Button                 nextButton;
    private LinearLayout           newGroupButtons;
    private LinearLayout           selectGroupButtons;
    private ImageView              exitButton;

    RelativeLayout          selectGroupLayout;
    RelativeLayout          newGroupLayout;
    ImageView               selectAllImage;

    /**
     * Record and entry file names both go in this one set; a TreeSet ignores duplicates, so
     * adding a group twice is harmless.
     */
    TreeSet<String>         selectedCodes   = new TreeSet<>();

    /**
     * One item per group from getShareGroups(false); onCreate fills its children from the group's
     * entries.
     */
    ArrayList<ShareGroupItem>   groupItems      = new ArrayList<>();
    /**
     * Replaced in onCreate by the result of searchRecordsNotShared(null, null).
     */
    ArrayList<ShareItem>        recordItems     = new ArrayList<>();

    GroupAdapter            groupAdapter;
    RecordAdapter           recordAdapter;
    AccountDatabase         dataManager     = AccountDatabase.getInstance();

    String                         pendingKeyword  = "tets";

    private final int              modeNone        = 0;
    private final int              modeRecords     = 1;
    private final int              modeGroups      = 2;

    public void addRecordSelection(ShareGroupItem group)
    {
        for (FileEntry entry : group.info.entries)
        {
            selectedCodes.add(entry.fileName);
        }
        updateSelectState();
    }

    public void addSelectedItem(ShareItem record)
    {
        selectedCodes.add(record.fileName);
        updateSelectState();
    }

    /**
     * Shows the group panel, moves the highlight colour to its tab strip and redraws the group
     * list from the current data.
     */
    public void showSelectGroup()
    {
        selectGroupLayout.setVisibility(View.VISIBLE);
        newGroupLayout.setVisibility(View.GONE);
        newGroupButtons.setBackgroundResource(R.color.colorHeader);
        selectGroupButtons.setBackgroundResource(R.color.bg_select_sharerecord);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Removes each entry's file name even if that name was also picked on its own in the other
     * panel, because the set keeps no count of who added it.
     */
    public void removeRecordSelection(ShareGroupItem group)
    {
        for (FileEntry entry : group.info.entries)
        {
            selectedCodes.remove(entry.fileName);
        }
        updateSelectState();
    }

    public void removeSelectedItem(ShareItem record)
    {
        selectedCodes.remove(record.fileName);
        updateSelectState();
    }

    public void showNewGroup()
    {
        selectGroupLayout.setVisibility(View.GONE);
        newGroupLayout.setVisibility(View.VISIBLE);
        selectGroupButtons.setBackgroundResource(R.color.colorHeader);
        newGroupButtons.setBackgroundResource(R.color.bg_select_sharerecord);
        recordAdapter.notifyDataSetChanged();
    }

    public void updateSelectState()
    {
        // Starts true, so a visible panel with no items counts as all selected; the empty-set
        // check below still takes over when nothing is chosen.
        boolean selectedAll = true;

        // Only the visible panel is checked: the new-group panel against recordItems, the group
        // panel against every child of every group.
        if (newGroupLayout.getVisibility() == View.VISIBLE)
        {
            for (ShareItem item : recordItems)
            {
                if (!selectedCodes.contains(item.fileName))
                {
                    selectedAll = false;
                    break;
                }
            }

        }
        else
        {
            for (ShareGroupItem groupItem : groupItems)
            {
                for (ShareItem item : groupItem.children)
                {
                    if (!selectedCodes.contains(item.fileName))
                    {
                        selectedAll = false;
                        // This break leaves only the inner loop; the outer loop keeps going, which
                        // does not change the false result.
                        break;
                    }
                }
            }
        }
        // Three states: nothing selected shows the revert icon; every visible item selected shows
        // the full icon with tag "all"; anything in between shows the partial icon, e.g. 2 of 5
        // records.
        if (selectedCodes.size() == 0)
        {
            selectAllImage.setImageResource(R.drawable.vct_select_revert);
            selectAllImage.setTag(null);
        }
        else if (selectedAll)
        {
            selectAllImage.setImageResource(R.drawable.vct_select);
            selectAllImage.setTag("all");
        }
        else
        {
            selectAllImage.setImageResource(R.drawable.vct_select_part);
            selectAllImage.setTag(null);
        }

        // Next is enabled only when something is selected, and the button count covers file names
        // from both panels, e.g. three distinct names give the label plus "(3)".
        nextButton.setEnabled(selectedCodes.size() != 0);
        newGroupButton.setText(getString(R.string.new_share_group) + "(" + selectedCodes.size() + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1 and 2 count as finished flows; other codes or a non-OK result keep
        // this screen open.
        if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shareenjoy_owner);

        newGroupButton = (Button) findViewById(R.id.btn_newgroup);
        titleText = (TextView) findViewById(R.id.text_title);
        selectGroupButton = (Button) findViewById(R.id.btn_selectgroup);
        selectGroupButton.setOnClickListener(new SelectGroupClickListener(this));
        recordList = (RecyclerView) findViewById(R.id.list_record);
        groupList = (ExpandableListView) findViewById(R.id.list_group);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        nextButton = (Button) findViewById(R.id.btn_next);
        selectAllImage = (ImageView) findViewById(R.id.image_all);
        newGroupLayout = (RelativeLayout) findViewById(R.id.lay_newgroup);
        selectGroupLayout = (RelativeLayout) findViewById(R.id.lay_selectgroup);
        selectGroupButtons = (LinearLayout) findViewById(R.id.lay_btn_selectgroup);
        newGroupButtons = (LinearLayout) findViewById(R.id.lay_btn_newgroup);
        exitButton = (ImageView) findViewById(R.id.btn_exit);

        titleText.setText(R.string.select_share_info);
        newGroupButton.setOnClickListener(new NewGroupClickListener(this));
        exitButton.setOnClickListener(
                new OwnerExitClickListener(this,
                        this,
                        android.R.anim.fade_in,
                        R.anim.push_left_out));
        searchEdit.addTextChangedListener(new OwnerSearchTextWatcher(this));
        nextButton.setOnClickListener(new NextClickListener(this));

        selectAllImage.setOnClickListener(new OwnerSelectAllClickListener(this));

        // Replaces the empty list from the field initializer before RecordAdapter is created.
        recordItems = dataManager.searchRecordsNotShared(null, null);
        recordAdapter = new RecordAdapter(this);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recordList.setLayoutManager(lm);
        recordList.setAdapter(recordAdapter);
        ArrayList<FileBundle> groups = dataManager.getShareGroups(false);
        // A group is added even when none of its entries has a record, and it then has no
        // children.
        for (FileBundle fileBundle : groups)
        {
            ShareGroupItem groupItem = new ShareGroupItem();
            groupItem.info = fileBundle;
            for (FileEntry entry : fileBundle.entries)
            {
                // Each entry is looked up by file name; an entry with no record is not listed.
                ShareItem record = dataManager.findRecordByName(entry.fileName, false);
                if (record != null)
                    groupItem.children.add(record);
            }
            groupItems.add(groupItem);
        }
        // Created only after groupItems is fully built.
        groupAdapter = new GroupAdapter(this);
        groupList.setAdapter(groupAdapter);
        // Starts in new-group mode; this also refreshes the record adapter.
        showNewGroup();
    }
}
