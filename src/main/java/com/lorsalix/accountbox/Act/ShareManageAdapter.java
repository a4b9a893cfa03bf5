/*
 * Expandable list adapter for the share manager screen. It reads the activity's section list under
 * the activity's read lock, while background result callbacks change it under the write lock. Each
 * section's ShareItemType is the view type of its header and of all its children, and it decides
 * which child class is cast out and which layout and view holder are used. Row views are recycled
 * through the holder stored as their tag. On each bind, fresh click listeners capture the current
 * item, and those listeners start the tasks and screens that later call refreshSections.
 */
package com.lorsalix.accountbox.Act;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.Midware.FileBundle;
import com.lorsalix.accountbox.Midware.ShareConfig;
import com.lorsalix.accountbox.Midware.ShareResponse;

public class ShareManageAdapter extends BaseExpandableListAdapter {
    /**
     * Owner of groups and dataLock. Every read below takes its read lock and releases it in
     * finally, so a read that throws still unlocks.
     */
    final ShareManageAct activity;

    /**
     * Created once in the constructor and reused for every row inflated while no recycled view is
     * available.
     */
    LayoutInflater inflater = null;

    public ShareManageAdapter(ShareManageAct activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            activity.dataLock.readLock().lock();
            ShareManageGroupItem groupItem = activity.groups.get(groupPosition);
            return groupItem.children.get(childPosition);
        } finally {
            activity.dataLock.readLock().unlock();
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is just the position. Because hasStableIds is false, the list does not
        // treat ids as identity across data changes.
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The type comes from the section, not from the child, so every child of a section has
        // that section's type code, from 1 to 4.
        try {
            activity.dataLock.readLock().lock();
            ShareManageGroupItem groupItem = activity.groups.get(groupPosition);
            return groupItem.type.getCode();
        } finally {
            activity.dataLock.readLock().unlock();
        }
    }

    @Override
    public int getChildTypeCount() {
        // COUNT's code 5 is the number of view types. The codes 1 to 4 returned as types stay
        // below it, as BaseExpandableListAdapter requires a type to be less than the count. Code 0
        // is not produced.
        return ShareItemType.COUNT.getCode();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The type is read first. Each branch then fetches its item under its own lock and casts
        // it to the class that type's sections hold.
        ShareItemType type = ShareItemType.fromCode(getChildType(groupPosition, childPosition));
        ShareManageGroupItem parentItem;
        switch (type) {
            case GROUP_OWNER:
            case GROUP_OTHER: {
                final FileBundle shareGroup;
                try {
                    activity.dataLock.readLock().lock();
                    parentItem = activity.groups.get(groupPosition);
                    // Group sections must hold only FileBundle children. Likewise, request
                    // sections must hold ShareConfig and response sections ShareResponse, or the
                    // cast throws ClassCastException.
                    shareGroup = ((FileBundle) parentItem.children.get(childPosition));
                } finally {
                    activity.dataLock.readLock().unlock();
                }
                ChildTitleViewHolder vh;
                // A recycled view comes from the same view type, so its tag is a
                // ChildTitleViewHolder. A new row is inflated and its holder attached only when
                // none is passed in.
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.item_sharemanager_child, parent, false);

                    vh = new ChildTitleViewHolder(this);
                    vh.title = (TextView) convertView.findViewById(R.id.text_title);
                    vh.reshareButton = (TextView) convertView.findViewById(R.id.text_reshare);

                    convertView.setTag(vh);
                } else {
                    vh = (ChildTitleViewHolder) convertView.getTag();
                }
                vh.title.setText(shareGroup.name);
                // Reshare shows only in owned sections. INVISIBLE keeps the layout space, and
                // clearing the listener stops a row recycled from an owned section from still
                // resharing.
                if (parentItem.isOwner) {
                    vh.reshareButton.setVisibility(View.VISIBLE);
                    vh.reshareButton.setOnClickListener(new ReshareClickListener(this, shareGroup));
                } else {
                    vh.reshareButton.setVisibility(View.INVISIBLE);
                    vh.reshareButton.setOnClickListener(null);
                }

                // New listeners are made on each bind so they capture this row's section, bundle
                // and child position. The long-press one passes that position on to the removal
                // callbacks.
                convertView.setOnClickListener(new GroupItemClickListener(this, parentItem, shareGroup));
                convertView.setOnLongClickListener(new GroupItemLongClickListener(this, parentItem, shareGroup, childPosition));

                break;
            }
            case REQUEST: {
                final ShareConfig request;
                try {
                    activity.dataLock.readLock().lock();
                    parentItem = activity.groups.get(groupPosition);
                    request = (ShareConfig) parentItem.children.get(childPosition);
                } finally {
                    activity.dataLock.readLock().unlock();
                }

                RequestViewHolder vh;
                if (null == convertView) {
                    // The request layout is inflated with its six views looked up once. Later
                    // binds of a recycled row reuse them through the tag.
                    convertView = inflater.inflate(R.layout.item_request, parent, false);

                    vh = new RequestViewHolder(this);
                    vh.remark = (TextView) convertView.findViewById(R.id.text_remark);
                    vh.deviceId = (TextView) convertView.findViewById(R.id.text_deviceid);
                    vh.groupName = (TextView) convertView.findViewById(R.id.text_groupName);
                    vh.receiveButton = (Button) convertView.findViewById(R.id.btn_recv);
                    vh.refuseButton = (Button) convertView.findViewById(R.id.btn_refuse);
                    vh.resultText = (TextView) convertView.findViewById(R.id.text_ret);

                    convertView.setTag(vh);
                } else {
                    vh = (RequestViewHolder) convertView.getTag();
                }

                // The label pairs follow the code as written: the device id line shows userId,
                // the identity line shows userName, and the group name line shows groupName.
                vh.deviceId.setText(activity.getString(R.string.deviceid) + ":\n" + request.userId);
                vh.remark.setText(activity.getString(R.string.identity_information) + ":" + request.userName);//identity info
                vh.groupName.setText(activity.getString(R.string.share_groupname) + ":" + request.groupName);// share group name

                // Once answered is set, after either accept or refuse, the buttons are hidden and
                // the outcome is shown instead. accepted true shows agreed, false shows refused.
                if (request.answered) {
                    vh.refuseButton.setVisibility(View.GONE);
                    vh.receiveButton.setVisibility(View.GONE);
                    vh.resultText.setVisibility(View.VISIBLE);
                    vh.resultText.setText(request.accepted ? R.string.agreed : R.string.refuseed);
                } else {
                    vh.refuseButton.setVisibility(View.VISIBLE);
                    vh.receiveButton.setVisibility(View.VISIBLE);
                    vh.resultText.setVisibility(View.GONE);
                }

                // Listeners are set even on answered rows. There the buttons are GONE, so they
                // cannot be tapped.
                vh.refuseButton.setOnClickListener(new RefuseRequestClickListener(this, request));
                vh.receiveButton.setOnClickListener(new AcceptRequestClickListener(this, request));
                break;
            }
            case RESPONSE: {//response
                final ShareResponse response;
                try {
                    activity.dataLock.readLock().lock();
                    parentItem = activity.groups.get(groupPosition);
                    response = (ShareResponse) parentItem.children.get(childPosition);
                } finally {
                    activity.dataLock.readLock().unlock();
                }
                ResponseViewHolder vh;
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.item_response, parent, false);

                    vh = new ResponseViewHolder(this);
                    vh.remark = (TextView) convertView.findViewById(R.id.text_remark);
                    vh.actionButton = (Button) convertView.findViewById(R.id.btn_ret);
                    vh.groupName = (TextView) convertView.findViewById(R.id.text_groupName);

                    convertView.setTag(vh);
                }else {
                    vh = (ResponseViewHolder) convertView.getTag();
                }

                // The listener is cleared first, so on a recycled button only the retryable branch
                // leaves a click target.
                vh.actionButton.setOnClickListener(null);
                String txt;
                // Three states. If ok is false, the row shows waiting for verification and the
                // button is disabled. If ok is true and retryable is true, it shows the refused,
                // tap-to-apply text with a join listener. If ok is true and retryable is false, it
                // shows agreed and the button is disabled.
                if (!response.ok) {
                    txt = activity.getString(R.string.wait_verfy);
                    vh.actionButton.setBackgroundResource(R.drawable.selector_response);
                    vh.actionButton.setEnabled(false);
                } else if(response.retryable) {
                    txt = activity.getString(R.string.refuse_click_apply);
                    vh.actionButton.setEnabled(true);
                    vh.actionButton.setOnClickListener(new JoinGroupClickListener(this));
                } else {
                    txt = activity.getString(R.string.agreed);
                    vh.actionButton.setEnabled(false);
                }
                vh.actionButton.setText(txt);
                vh.groupName.setText(activity.getString(R.string.share_groupname)+":"+response.title);
                vh.remark.setText(activity.getString(R.string.identity_information)+":"+response.userName);
                break;
            }
            default:
                break;
        }

        // For an INVALID type no branch runs, and the view is returned as passed in.
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            activity.dataLock.readLock().lock();
            ShareManageGroupItem groupItem = activity.groups.get(groupPosition);
            // The number of children shown under a section is the size of its children list at the
            // moment of the call.
            return groupItem.children.size();
        } finally {
            activity.dataLock.readLock().unlock();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        try {
            activity.dataLock.readLock().lock();
            return activity.groups.get(groupPosition);
        } finally {
            activity.dataLock.readLock().unlock();
        }
    }

    @Override
    public int getGroupCount() {
        try {
            activity.dataLock.readLock().lock();
            // The number of sections is read under the lock, as background callbacks may change
            // the list at the same time.
            return activity.groups.size();
        } finally {
            activity.dataLock.readLock().unlock();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // As with children, the id is the position, which fits hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        try {
            activity.dataLock.readLock().lock();
            return activity.groups.get(groupPosition).type.getCode();
        } finally {
            activity.dataLock.readLock().unlock();
        }
    }

    @Override
    public int getGroupTypeCount() {
        // Headers use the same five-code range as children, so the same type codes index both
        // recycle pools.
        return ShareItemType.COUNT.getCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ShareManageGroupItem groupItem;
        try {
            activity.dataLock.readLock().lock();
            // Only the reference is taken under the lock. Its title, icon and flags are read later
            // without it.
            groupItem = activity.groups.get(groupPosition);
        } finally {
            activity.dataLock.readLock().unlock();
        }
        // Type is looked up again under a second lock, apart from groupItem.
        ShareItemType type = ShareItemType.fromCode(getGroupType(groupPosition));

        switch (type) {
            case GROUP_OWNER:
            case GROUP_OTHER: {
                GroupViewHolder vh;
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.item_sharemanager_group, parent, false);

                    vh = new GroupViewHolder(this);
                    vh.title = (TextView) convertView.findViewById(R.id.text_title);
                    vh.header = (ImageView) convertView.findViewById(R.id.image_header);
                    vh.arrow = (ImageView) convertView.findViewById(R.id.image_arrow);


                    convertView.setTag(vh);
                } else {
                    vh = (GroupViewHolder) convertView.getTag();
                }

                // The arrow follows the expanded state on every bind, since a recycled header may
                // come from a section in the other state.
                if (isExpanded) {
                    vh.arrow.setImageResource(R.drawable.vct_arrow_up_black);
                } else {
                    vh.arrow.setImageResource(R.drawable.vct_arrow_down_black);
                }


                vh.title.setText(groupItem.title);
                vh.header.setImageResource(groupItem.iconRes);
                break;
            }
            case REQUEST:
            case RESPONSE: {//request and response
                GroupProgressViewHolder vh;
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.item_sharemanager_groupprogress, parent, false);

                    vh = new GroupProgressViewHolder(this);
                    vh.title = (TextView) convertView.findViewById(R.id.text_title);
                    vh.arrow = (ImageView) convertView.findViewById(R.id.image_arrow);
                    vh.header = (ImageView) convertView.findViewById(R.id.image_header);
                    vh.newIndicator = (ImageView) convertView.findViewById(R.id.image_havenew);
                    vh.progress = (ProgressBar) convertView.findViewById(R.id.progress);

                    convertView.setTag(vh);
                } else {
                    vh = (GroupProgressViewHolder) convertView.getTag();
                }

                if (isExpanded) {
                    vh.arrow.setImageResource(R.drawable.vct_arrow_up_black);
                } else {
                    vh.arrow.setImageResource(R.drawable.vct_arrow_down_black);
                }

                // loading shows the spinner while the section's data is being fetched, and hides
                // it again once the flag is cleared.
                if (groupItem.loading) {
                    vh.progress.setVisibility(View.VISIBLE);
                } else {
                    vh.progress.setVisibility(View.GONE);
                }

                vh.title.setText(groupItem.title);
                // hasNew shows the new-items marker on request and response headers. Group headers
                // have no such view.
                vh.newIndicator.setVisibility(groupItem.hasNew ? View.VISIBLE : View.GONE);
                vh.header.setImageResource(groupItem.iconRes);
                break;
            }
            default:
                break;
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when a child is removed, so they are not declared stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No child is selectable. Taps on child rows go through the listeners set on each row view
        // in getChildView.
        return false;
    }
}
