/*
 * Feeds the settings list. Each SettingItem's type picks one of five row layouts and holder
 * classes, and binding fills in text and icon from resource ids. Rows that are not switches get a
 * SettingItemClickListener keyed by position. Switch rows take their starting state from
 * SettingStore and get a SettingSwitchListener. Both listener kinds reach back through this
 * adapter to the items array and the activity.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.Midware.SettingStore;

class SettingAdapter extends RecyclerView.Adapter {

    SettingAct activity;
    /**
     * Positions in this array are the keys the listeners use, so its order sets which row triggers
     * which action.
     */
    SettingItem items[];
    private LayoutInflater inflater;

    public SettingAdapter(SettingAct activity, SettingItem[] items){
        this.activity=activity;
        this.items = items;
        inflater=LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public int getItemViewType(int position) { return items[position].type.getValue(); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        // A value outside 1 to 5 maps to INVALID, which no case matches, leaving holder as null.
        SettingItemType type=SettingItemType.fromValue(viewType);
        switch (type){
            case LABLE:
                View viewLabel= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_lable,parent,false);
                holder=new LabelViewHolder(viewLabel);
                break;

            case NEXT:
                View viewNext= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_next,parent,false);
                holder=new NextViewHolder(viewNext);
                break;

            case SWITCH:
                View viewSwitch= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_switch,parent,false);
                holder=new SwitchViewHolder(viewSwitch);
                break;

            case BUTTON:
                View viewButton= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_button,parent,false);
                holder=new SettingButtonViewHolder(viewButton);
                break;
            case DIVIDER:
                View viewDivider= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_divider,parent,false);
                holder=new SettingDividerViewHolder(viewDivider);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingItem item=items[position];
        // DIVIDER rows match no case here, so nothing is bound; they still get a click listener
        // below.
        switch (item.type){
            case LABLE:
                LabelViewHolder holderLabel=(LabelViewHolder)holder;
                holderLabel.titleView.setText(activity.getString(item.textRes));
                break;
            case NEXT:
                NextViewHolder holderNext=(NextViewHolder)holder;
                holderNext.titleView.setText(activity.getString(item.textRes));
                holderNext.iconView.setImageResource(item.iconRes);
                break;
            case SWITCH:
                SwitchViewHolder holderSwitch=(SwitchViewHolder)holder;
                holderSwitch.titleView.setText(activity.getString(item.textRes));
                holderSwitch.iconView.setImageResource(item.iconRes);
                break;
            case BUTTON:
                SettingButtonViewHolder holderButton=(SettingButtonViewHolder) holder;
                holderButton.titleView.setText(activity.getString(item.textRes));
                holderButton.iconView.setImageResource(item.iconRes);
                break;
        }

        // 设置回调
        if(item.type!=SettingItemType.SWITCH) {
            holder.itemView.setOnClickListener(new SettingItemClickListener(this, position));
        }else{
            // The switch is found again by id instead of through SwitchViewHolder.switchView.
            SwitchCompat sw = (SwitchCompat)holder.itemView.findViewById(R.id.btn_switch);

            // The starting state depends on the row's label. Auto-sync is on when nothing is
            // stored, and the password switch is on whenever a "password" string exists.
            switch (items[position].textRes){
                case R.string.auto_sync:
                    sw.setChecked(SettingStore.getInstance().getBoolean("autosync",true));
                break;
                case R.string.password_onoff:
                    sw.setChecked(SettingStore.getInstance().getString("password",null)!=null);
                break;
            }
            // A tap on a switch row itself does nothing; only toggling the switch acts.
            holder.itemView.setOnClickListener(null);
            // setChecked above runs before this new listener is attached, so restoring the stored
            // state does not reach it.
            sw.setOnCheckedChangeListener(new SettingSwitchListener(this,position));
        }
    }
}
