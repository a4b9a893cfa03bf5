/*
 * Builds the preview screen's rows from a list of PreViewItem. Each item's type code serves as the
 * RecyclerView view type. onCreateViewHolder maps that code to a layout and holder class, and
 * onBindViewHolder switches on the same code, so the casts there line up with the holders created.
 * Every row copies its raw value on long press. Password rows start masked with a toggle, and list
 * rows show comma-separated values with spaces.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsalix.accountbox.R;

import java.util.ArrayList;

class PreViewAdapter extends RecyclerView.Adapter {

    private PreViewAct              activity;
    /**
     * Raw list. Every element is cast to PreViewItem.
     */
    private ArrayList               items;

    private LayoutInflater          inflater;

    public PreViewAdapter(PreViewAct act, ArrayList data){
        this.activity   = act;
        this.items      = data;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a TEXT_PWD item returns 3, which fromCode turns back into TEXT_PWD when the
        // holder is created.
        PreViewItem item = (PreViewItem) items.get(position);
        return item.getTypeCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // An INVALID code matches no case, so null is returned.
        RecyclerView.ViewHolder holder = null;

        PreViewItemType itemType = PreViewItemType.fromCode(viewType);
        View itemLayoutView;

        switch (itemType) {
            case ICON:      ///< 图标
                itemLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pre_icon, parent, false);
                holder = new IconItemViewHolder(itemLayoutView);
                break;

            case TEXT:      ///< 文本
                itemLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pre_text, parent, false);
                holder = new TextItemViewHolder(itemLayoutView);
                break;

            case TEXT_PWD:  ///< 密码文本
                itemLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pre_text_pwd, parent, false);
                holder = new PasswordItemViewHolder(itemLayoutView);
                break;

            case LIST:      ///< 列表
                itemLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pre_list, parent, false);
                holder = new ListItemViewHolder(itemLayoutView);
                break;

            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PreViewItem item = (PreViewItem) items.get(position);

        // 显示不同样式
        PreViewItemType itemType = PreViewItemType.fromCode(item.getTypeCode());
        switch (itemType) {
            case ICON:      ///< 图标
                IconItemViewHolder iconHolder = (IconItemViewHolder) holder;
                iconHolder.labelView.setText(item.label);
                iconHolder.valueView.setText(item.value);
                iconHolder.headerImage.setImageResource(item.iconRes);
                iconHolder.itemView.setOnLongClickListener(new CopyLongClickListener(activity, item.value));
                break;

            case TEXT:      ///< 文本
                TextItemViewHolder textHolder = (TextItemViewHolder) holder;
                textHolder.labelView.setText(item.label);
                textHolder.valueView.setText(item.value);
                textHolder.itemView.setOnLongClickListener(new CopyLongClickListener(activity, item.value));
                break;

            case TEXT_PWD:  ///< 密码文本
                PasswordItemViewHolder passwordHolder = (PasswordItemViewHolder) holder;
                passwordHolder.labelView.setText(item.label);
                // Masked on every bind. The tag is reset to null below, so a recycled row that was
                // showing a password starts hidden again.
                passwordHolder.valueView.setText("***********");
                passwordHolder.headerImage.setImageResource(item.iconRes);
                // A long press copies the real value even while it is masked.
                passwordHolder.itemView.setOnLongClickListener(new CopyLongClickListener(activity, item.value));

                passwordHolder.displayToggle.setTag(null);
                passwordHolder.displayToggle.setImageResource(R.drawable.vct_visibility_off);
                passwordHolder.displayToggle.setOnClickListener(new PasswordToggleClickListener(
                        PreViewAdapter.this, passwordHolder, item));
                break;

            case LIST:      ///< 列表
                ListItemViewHolder listHolder = (ListItemViewHolder) holder;
                listHolder.labelView.setText(item.label);
                // Stored values are comma-separated and shown with spaces, for example "a,b,c"
                // becomes "a b c". The long-press copy keeps the commas.
                listHolder.valueView.setText(item.value.replace(",", " "));
                listHolder.headerImage.setImageResource(item.iconRes);
                listHolder.itemView.setOnLongClickListener(new CopyLongClickListener(activity, item.value));
                break;

            default:
                break;
        }
    }
}
