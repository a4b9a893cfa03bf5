/*
 * Adapter for the flag dialog that shows every flag in one of two modes chosen by editing. In
 * check mode each row is a check box that mirrors and edits selectedFlags, capped at
 * EditAct.maxSelectedFlags. In edit mode custom flags show a delete icon, and a click removes the
 * flag from the repository, from flags and from selectedFlags.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.Flag;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

import java.util.ArrayList;

class FlagAdapter extends RecyclerView.Adapter {
    EditAct editAct;
    ArrayList<Flag> flags;
    /**
     * Holds flag names, not keys; membership is tested with equals on names.
     */
    ArrayList<String> selectedFlags;
    boolean editing = false;
    public final int TYPE_EDIT = 0;
    public final int TYPE_CHECK = 1;

    @Override
    public int getItemCount() {
        return this.flags.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type at a time, so flipping editing needs a full refresh to swap
        // layouts.
        return editing ? TYPE_EDIT : TYPE_CHECK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types from getItemViewType reach this switch, so the default branch is not
        // taken by this adapter's own rows.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_EDIT:
                holder = new FlagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dlg_edit_flag, parent, false));
                break;
            case TYPE_CHECK:
                holder = new CheckFlagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dlg_edit_flag_check, parent, false));
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final Flag flag = flags.get(position);
        switch (getItemViewType(position)) {
            case TYPE_EDIT:
                FlagViewHolder holder = (FlagViewHolder) viewHolder;
                String title = flag.getName();
                holder.label.setText(title);
                // Built-in flags get no icon and a null click listener, which also clears a delete
                // listener left on a recycled holder.
                if (flag.custom) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatStore.getInstance().recordEvent("UI.Click.EditAct.DeleteSingleFlag");
                            editAct.repository.deleteFlag(flag);
                            // Removal uses the position this row was bound at; the full refresh
                            // that follows rebinds every row so each listener captures its new
                            // index.
                            flags.remove(position);
                            // Dropping the name from the selection keeps a deleted flag from being
                            // reported as selected.
                            if (selectedFlags.contains(flag.getName())) {
                                selectedFlags.remove(flag.getName());
                            }
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.deleteIcon.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(null);
                }
                break;
            case TYPE_CHECK:
                CheckFlagViewHolder holderCheck = (CheckFlagViewHolder) viewHolder;
                // The old listener is detached first, so the setChecked below on a recycled holder
                // cannot add or remove names in selectedFlags.
                holderCheck.checkBox.setOnCheckedChangeListener(null);
                holderCheck.checkBox.setText(flag.getName());
                boolean isChecked = false;
                for (String str : selectedFlags) {
                    if (str.equals(flag.getName())) {
                        isChecked = true;
                        break;
                    }
                }
                holderCheck.checkBox.setChecked(isChecked);

                holderCheck.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            StatStore.getInstance().recordEvent("UI.Click.Check.EditAct.SelectFlag" + flag.getKey());
                            // At the cap, for example 3 selected with a max of 3, the box is
                            // unchecked again; that call re-enters this listener with false, and
                            // removing the absent name leaves the list unchanged.
                            if (selectedFlags.size() == EditAct.maxSelectedFlags) {
                                AppUtils.showToast(editAct, R.string.flag_over_limit);
                                buttonView.setChecked(false);
                            } else {
                                selectedFlags.add(flag.getName());
                            }
                        } else {
                            StatStore.getInstance().recordEvent("UI.Click.UnCheck.EditAct.SelectFlag" + flag.getKey());
                            selectedFlags.remove(flag.getName());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The given lists are kept by reference, so changes made here are visible to whoever passed
     * them.
     */
    public FlagAdapter(EditAct editAct, ArrayList<Flag> flags, ArrayList<String> selectedFlags) {
        this.editAct = editAct;
        this.flags = flags;
        this.selectedFlags = selectedFlags;
    }
}
