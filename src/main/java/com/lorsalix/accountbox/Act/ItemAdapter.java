/*
 * Adapter for the field-title dialog list, one row per FieldConfig. Normally a row click hands its
 * item to the ItemReadyCallback. When editing is true, custom items show a delete icon and a click
 * removes them.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsalix.accountbox.Midware.FieldConfig;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

import java.util.ArrayList;

class ItemAdapter extends RecyclerView.Adapter {
    /**
     * The constructor copies initList into this list, so later clears and refills by
     * TitleTextWatcher do not alter the caller's list.
     */
    ArrayList<FieldConfig> items = new ArrayList<>();
    EditAct act;
    ItemReadyCallback callback;
    /**
     * Checked on each bind, so a change only shows after the rows are rebound.
     */
    boolean editing = false;


    public ItemAdapter(EditAct act, ArrayList<FieldConfig> initList, ItemReadyCallback callback) {
        this.act = act;
        this.items.addAll(initList);
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dlg_edit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        final FieldConfig item = items.get(position);
        h.label.setText(item.getDisplayName());

        if (editing) {
            // Only custom items can be deleted; built-in ones get no icon and no click.
            if (item.custom) {
                h.deleteIcon.setVisibility(View.VISIBLE);
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatStore.getInstance().recordEvent("UI.Click.EditAct.DeleteTitleConfirm");
                        // The field leaves the repository and this list, so the refresh no longer
                        // shows it.
                        act.repository.deleteTitle(item);
                        items.remove(item);
                        notifyDataSetChanged();
                    }
                });
            } else {
                h.deleteIcon.setVisibility(View.GONE);
                // The null listener clears a delete or select listener left on a recycled holder.
                h.itemView.setOnClickListener(null);
            }
        } else {
            h.deleteIcon.setVisibility(View.GONE);
            // Outside editing every row is selectable, custom or not.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatStore.getInstance().recordEvent("UI.Click.EditAct.SelectSingleItem");
                    callback.onItemReady(item);
                }
            });
        }
    }
}
