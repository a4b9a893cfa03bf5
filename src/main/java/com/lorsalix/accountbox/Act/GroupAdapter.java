/*
 * Binds an expandable list that reads groups and children straight from the owner's groupItems on
 * every call, so a redraw shows whatever the list holds at that moment. Row views are inflated
 * once and their child views cached in holders stored as the view tag. Neither row keeps any
 * selection of its own. Each bind works out the child checkbox and the group's all, part or none
 * icon again. The click listeners attached here change the owner's selection and then call
 * notifyDataSetChanged, which makes the list rebind every visible row.
 */
package com.lorsalix.accountbox.Act;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.R;

/**
 * Expandable list over owner.groupItems. Each child row's checked state lives in
 * owner.selectedCodes, keyed by the item's file name.
 */
class GroupAdapter extends BaseExpandableListAdapter
{
    ShareEnjoyOwnerAct owner;
    private LayoutInflater inflater;

    public GroupAdapter(final ShareEnjoyOwnerAct owner)
    {
        this.owner = owner;
        // The inflater is tied to the owner activity's context, so rows take on its theme.
        this.inflater = LayoutInflater.from(owner);
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        // The item is looked up afresh on each bind because a recycled row may have shown a
        // different item before.
        final ShareItem shareItem = owner.groupItems.get(groupPosition).children.get(childPosition);
        ChildViewHolder holder;
        // A null convertView means no recycled row is available: inflate one and cache its child
        // views in a new holder; otherwise reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shareenjoy_child, parent, false);

            holder = new ChildViewHolder(this);
            holder.rootView = convertView.findViewById(R.id.lay_root);
            holder.titleView = (TextView) convertView.findViewById(R.id.text_title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.value1View = (TextView) convertView.findViewById(R.id.text_value1);
            holder.value2View = (TextView) convertView.findViewById(R.id.text_value2);
            holder.value3View = (TextView) convertView.findViewById(R.id.text_value3);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder)convertView.getTag();
        }
        holder.titleView.setText(shareItem.getTitle());
        String[] flags = shareItem.getFlags();
        // Up to three flags fill the value views in order, and unused slots are blanked and made
        // INVISIBLE so the row keeps its layout width. For example, two flags show in value1 and
        // value2 while value3 is hidden; a fourth flag and any after it are not displayed.
        if (flags != null && flags.length != 0) {
            TextView[] views = {holder.value1View, holder.value2View, holder.value3View};
            for (int j = 0; j < views.length; ++j) {
                if (j < flags.length) {
                    views[j].setText(flags[j]);
                    views[j].setVisibility(View.VISIBLE);
                } else {
                    views[j].setText("");
                    views[j].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // With no flags, the first value view shows the have_not_flag placeholder and the
            // other two are cleared.
            holder.value1View.setText(R.string.have_not_flag);
            holder.value2View.setText("");
            holder.value3View.setText("");
        }
        // A new listener is attached on each bind so it captures the item this row now shows, not
        // the one it showed before recycling.
        holder.rootView.setOnClickListener(new ChildClickListener(this, holder, shareItem));
        // Two items with the same file name share one checked state.
        holder.checkBox.setChecked(owner.selectedCodes.contains(shareItem.fileName));
        return convertView;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Returning false keeps the list's own child-click callback out of the way; row taps are
        // handled by the listener on rootView instead.
        return false;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        return owner.groupItems.get(groupPosition).children.size();
    }
    @Override
    public Object getGroup(int groupPosition) {
        return owner.groupItems.get(groupPosition);
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return owner.groupItems.get(groupPosition).children.get(childPosition);
    }
    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as IDs, which is why hasStableIds returns false.
        return groupPosition;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ShareGroupItem groupItem = owner.groupItems.get(groupPosition);
        ShareEnjoyGroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shareenjoy_group, parent, false);

            holder = new ShareEnjoyGroupViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.text_title);
            holder.allView = (ImageView) convertView.findViewById(R.id.image_all);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.image_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ShareEnjoyGroupViewHolder) convertView.getTag();
        }
        // The arrow points up while the group is open and down while it is closed.
        if (isExpanded)
            holder.arrowView.setImageResource(R.drawable.vct_arrow_up_black);
        else
            holder.arrowView.setImageResource(R.drawable.vct_arrow_down_black);
        holder.titleView.setText(groupItem.info.name);
        // select all check
        boolean selectAll = true;
        boolean selectPart = false;
        for (ShareItem recordItem : groupItem.children) {
            if (!owner.selectedCodes.contains(recordItem.fileName)) {
                selectAll = false;
            } else {
                selectPart = true;
                continue;
            }
            if (selectPart)
                break;
        }
        // The "all" tag tells GroupSelectListener that the next tap should deselect; a null tag
        // (partial or none) means the next tap selects.
        int selectResourceId;
        if (selectAll) {
            selectResourceId = R.drawable.vct_select;
            holder.allView.setTag("all");
        }else if (selectPart) {
            selectResourceId = R.drawable.vct_select_part;
            holder.allView.setTag(null);
        } else {
            selectResourceId = R.drawable.vct_select_revert;
            holder.allView.setTag(null);
        }
        holder.allView.setImageResource(selectResourceId);
        // The listener is rebuilt on each bind so it refers to the group this row now shows.
        holder.allView.setOnClickListener(new GroupSelectListener(this, groupItem));
        return convertView;
    }
    @Override
    public int getGroupCount() {
        return owner.groupItems.size();
    }

}
