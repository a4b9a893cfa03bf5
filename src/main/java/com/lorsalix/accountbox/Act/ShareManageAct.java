/*
 * Shows four sharing sections in an expandable list: groups the user owns, groups shared from
 * others, incoming requests, and the user's own requests. onCreate adds one ShareManageGroupItem
 * per section in a fixed order. refreshSections then fills titles and icons, and for the two group
 * sections it also fills children from AccountDatabase. Request and response data is fetched by
 * LoadRequestsTask and LoadResponsesTask on their own threads. A ShareSyncListener is registered
 * with SyncManager for the activity's lifetime. dataLock, a fair read-write lock, guards every
 * write to the groups list and its entries.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ShareManageAct extends BaseAct {

    com.lorsalix.accountbox.Midware.AccountDatabase accountManager = com.lorsalix.accountbox.Midware.AccountDatabase.getInstance();
    private ExpandableListView	groupList;

    private ImageView		exitButton;
    private TextView		titleView;


    /**
     * One entry per section, found by ShareItemType.getIndex(). refreshSections changes the
     * entries in place and never replaces them, so the adapter keeps reading the same objects.
     */
    ArrayList<ShareManageGroupItem> groups;
    ShareManageAdapter groupAdapter;

    /**
     * Not read anywhere, and not the positions in use: refreshSections looks sections up by
     * ShareItemType.getIndex(), which follows the order onCreate adds them in.
     */
    private final int       groupOwnerIndex = 1;
    private final int       groupOtherIndex = 2;
    private final int       requestIndex = 3;
    private final int       responseIndex = 0;

    /**
     * Passing true makes the lock fair, so waiting threads acquire it roughly in arrival order.
     */
    ReentrantReadWriteLock dataLock = new ReentrantReadWriteLock(true);

    /**
     * Rebuilds each named section under the write lock. It then notifies the adapter once and
     * re-expands any of those sections that were open. With no types it only notifies the adapter.
     * A type passed twice is rebuilt twice.
     */
    public void refreshSections(ShareItemType... types) {
        for ( ShareItemType type : types) {
            switch (type) {
                case GROUP_OTHER:{
                    // The database query and the sort run before the lock is taken, so the write
                    // lock is held only for the in-place update. This list is sorted with
                    // AscTimeComparator, and the owner list below uses DescTimeComparator.
                    ArrayList groupItems = accountManager.getShareGroupItems(false);
                    Collections.sort(groupItems, new AscTimeComparator(this));

                    // The lock is taken before the try, so the finally only unlocks a held lock.
                    dataLock.writeLock().lock();
                    try {
                        ShareManageGroupItem entry = groups.get(type.getIndex());
                        // With three groups, the many_group string is formatted with 3 and then
                        // wrapped as "<from-others label>(<count text>)".
                        String groupcount = String.format(getString(R.string.many_group), groupItems.size());
                        entry.title = String.format("%s(%s)", getString(R.string.shareenjoy_fromother), groupcount);
                        entry.isOwner = false;
                        entry.type = ShareItemType.GROUP_OTHER;
                        entry.iconRes = R.drawable.vct_sharefrom;
                        // Calling clear and then addAll swaps the contents but keeps the same
                        // children list object.
                        entry.children.clear();
                        entry.children.addAll(groupItems);
                    } finally {
                        dataLock.writeLock().unlock();
                    }
                    break;
                }
                case GROUP_OWNER:{
                    ArrayList groupItems = accountManager.getShareGroups(false);
                    Collections.sort(groupItems, new DescTimeComparator(this));

                    dataLock.writeLock().lock();
                    try {
                        ShareManageGroupItem entry = groups.get(type.getIndex());
                        String groupcount = String.format(getString(R.string.many_group), groupItems.size());
                        entry.title = String.format("%s(%s)", getString(R.string.shareenjoy_toother), groupcount);
                        entry.isOwner = true;
                        entry.type = ShareItemType.GROUP_OWNER;
                        entry.iconRes = R.drawable.vct_shareto;
                        entry.children.clear();
                        entry.children.addAll(groupItems);
                    } finally {
                        dataLock.writeLock().unlock();
                    }
                    break;
                }
                case REQUEST: {
                    try {
                        dataLock.writeLock().lock();
                        ShareManageGroupItem entry = groups.get(type.getIndex());
                        // Unlike the group sections, the count here is the size of the children
                        // the entry already holds; it is not fresh data, so it reflects whatever
                        // was last stored there.
                        entry.title = String.format("%s(%s)", getString(R.string.outherrequest), entry.children.size());
                        entry.isOwner = true;
                        entry.type = ShareItemType.REQUEST;
                        // The new-request flag is read and then cleared at once, so the marker
                        // shows for only one refresh after it is set.
                        entry.hasNew = com.lorsalix.accountbox.Common.AppUtils.hasNewRequest();
                        com.lorsalix.accountbox.Common.AppUtils.setHaveNewRequest(false);
                        entry.iconRes = R.drawable.vct_request;
                    } finally {
                        dataLock.writeLock().unlock();
                    }
                    break;
                }
                case RESPONSE:{
                    try {
                        dataLock.writeLock().lock();
                        ShareManageGroupItem entry = groups.get(type.getIndex());
                        entry.title = String.format("%s(%s)", getString(R.string.myrequest), entry.children.size());
                        entry.isOwner = true;
                        entry.type = ShareItemType.RESPONSE;
                        entry.hasNew = com.lorsalix.accountbox.Common.AppUtils.hasNewResponse();
                        com.lorsalix.accountbox.Common.AppUtils.setHaveNewResponse(false);
                        entry.iconRes = R.drawable.vct_response;
                    } finally {
                        dataLock.writeLock().unlock();
                    }
                    break;
                }
            }
        }

        // The adapter is notified once after all updates. Collapsing and re-expanding an open
        // section makes the list lay out its children again, and closed sections stay closed.
        groupAdapter.notifyDataSetChanged();
        for ( ShareItemType type : types) {
            int groupIndex = type.getIndex();
            if (groupList.isGroupExpanded(groupIndex)) {
                groupList.collapseGroup(groupIndex);
                groupList.expandGroup(groupIndex);
            }
        }
    }

    com.lorsalix.accountbox.Midware.SyncListener syncListener = new ShareSyncListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request code 2 does anything: it rebuilds the from-others section.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:{
                    refreshSections(ShareItemType.GROUP_OTHER);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller, whatever happened on this screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_manager);

        titleView	= (TextView)findViewById(R.id.text_title);
        groupList	= (ExpandableListView)findViewById(R.id.list_group);
        exitButton  = (ImageView)findViewById(R.id.btn_exit);

        titleView.setText(R.string.share_manager);
        exitButton.setOnClickListener(new ManageBackListener(this, this, android.R.anim.fade_in, R.anim.push_left_out));

        groups = new ArrayList();
        groupAdapter = new ShareManageAdapter(this);
        groupList.setAdapter(groupAdapter);

        // The order of adds sets the section index: the first added is index 0. The request and
        // response sections start in the loading state until their fetch threads finish.
        ShareManageGroupItem ownerGroup = new ShareManageGroupItem(this);
        ShareManageGroupItem otherGroup = new ShareManageGroupItem(this);
        ShareManageGroupItem requestGroup = new ShareManageGroupItem(this);
        requestGroup.loading = true;
        ShareManageGroupItem responseGroup = new ShareManageGroupItem(this);
        responseGroup.loading = true;

        try {
            dataLock.writeLock().lock();
            groups.add(ownerGroup);
            groups.add(otherGroup);
            groups.add(requestGroup);
            groups.add(responseGroup);
        } finally {
            dataLock.writeLock().unlock();
        }

        // All four sections get titles and icons before the fetch threads start. The request and
        // response sections show the loading state set above.
        refreshSections(ShareItemType.GROUP_OWNER, ShareItemType.GROUP_OTHER, ShareItemType.REQUEST, ShareItemType.RESPONSE);

        // Requests and responses are fetched on two separately named threads, started only after
        // groups is filled.
        LoadRequestsTask requestThread = new LoadRequestsTask(this, "GetRequest");
        requestThread.start();

        LoadResponsesTask responseThread = new LoadResponsesTask(this, "GetResponse");
        responseThread.start();

        com.lorsalix.accountbox.Midware.SyncManager.getInstance().addListener(syncListener);

    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so SyncManager stops calling into the
        // destroyed activity.
        com.lorsalix.accountbox.Midware.SyncManager.getInstance().removeListener(syncListener);

        super.onDestroy();
    }

}
