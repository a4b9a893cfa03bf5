/*
 * Feeds the edit screen's RecyclerView from EditAct's list of RecordItem entries, plus one extra
 * add row at the end. Each position maps to an ItemType code, which picks the layout and the view
 * holder. Binding then sets up per-row listeners: flag rows open a FlagSelector, hidden rows get
 * NeedHideTextWatcher and the confound handler, and plain rows get ItemTextWatcher and a title
 * counter. The list is shared by reference, so DeleteItemClickListener changes it in place. Field
 * limits come from act.repository's FieldConfig for each item, with fixed fallbacks.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.EntryType;
import com.lorsalix.accountbox.Midware.FieldConfig;
import com.lorsalix.accountbox.Midware.RecordItem;
import com.lorsalix.accountbox.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class EditItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public EditItemAdapter(EditAct act, ArrayList<RecordItem> list){
        this.act            = act;
        this.items          = list;
    }

    @Override
    public int getItemCount() {
        // One more than the number of records, for the add row; an empty list still shows the add
        // row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // the position equal to items.size is the end of the list
        if( position == items.size() ) {
            return ItemType.ADD.getCode();
        }

        RecordItem item = items.get(position);

        // Flag entries take the flag layout whatever their needHide value, because this check runs
        // first.
        if( item.type == EntryType.FLAG ) {
            return ItemType.FLAG.getCode();
        }

        return item.needHide ? ItemType.TEXT_NEEDHIDE.getCode() : ItemType.TEXT.getCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown code maps to INVALID, which falls to the default branch and returns null.
        ItemType     type       = ItemType.fromCode(viewType);
        RecyclerView.ViewHolder ret = null;

        switch( type ) {
            case TEXT: {
                View view   = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_text, parent, false);
                ret         = new TextViewHolder(view);
                break;
            }
            case TEXT_NEEDHIDE: {
                View view   = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_text_needhide, parent, false);
                ret         = new NeedHideViewHolder(view);
                break;
            }
            case FLAG: {
                View view   = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_flag, parent, false);
                ret         = new FlagItemViewHolder(view);
                break;
            }
            case ADD: {
                View view   = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_additem, parent, false);
                ret         = new AddItemViewHolder(view);
                break;
            }
            default:
                ret = null;
        }

        return ret;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView        headerText  = null;
        TextView        valueEdit   = null;
        ImageView       deleteImage = null;
        String          valueStr    = "";
        String          headerStr   = "";
        TextWatcher     watcher     = null;

        // The add row has no record behind it, so it only gets click handlers and returns before
        // items.get, which would be out of range at this position.
        if( position == items.size() ) {
            AddItemViewHolder   addItemViewHolder = (AddItemViewHolder)holder;
            View.OnClickListener onClickListener = new AddItemClickListener(this);
            addItemViewHolder.contentText.setOnClickListener(onClickListener);
            addItemViewHolder.headerImage.setOnClickListener(onClickListener);
            addItemViewHolder.itemView.setOnClickListener(onClickListener);

            return;
        }

        RecordItem      item        = items.get(position);
        ItemType     itemType    = ItemType.fromCode(getItemViewType(position));
        valueStr                    = item.value;
        headerStr                   = item.getDisplayName();

        switch( itemType ) {
            case FLAG:{
                FlagItemViewHolder flagHolderView = ((FlagItemViewHolder)holder);

                // Flag rows never set deleteImage or watcher, so the shared steps below attach no
                // delete handler and no text watcher to them.
                headerText              = flagHolderView.headerText;
                valueEdit               = flagHolderView.valueText;

                ArrayList<String>   list        = new ArrayList<String>();

                // A null or empty value leaves the selection empty. Otherwise only names the
                // repository knows are kept: for "a,b,c" where only a and c are known flags, the
                // list becomes [a, c].
                if( item.value != null && item.value.isEmpty() == false ) {
                    String[]            flags       = item.value.split(",");

                    for( int i=0; i<flags.length; i++ ) {
                        if( act.repository.findFlag(flags[i]) != null ) {
                            list.add( flags[i] );
                        }
                    }
                }

                // The displayed text keeps every comma-separated name, known or not, with each
                // comma turned into two spaces, so "a,b" shows as "a  b".
                valueStr = item.value == null ? "" : item.value.replace(",", "  ");

                final FlagSelector flagSelector = new FlagSelector(this, item, list);
                flagHolderView.valueText.setOnClickListener( new FlagClickListener( this, flagSelector ) );

                break;
            }
            case TEXT_NEEDHIDE: {
                NeedHideViewHolder  textNeedHideViewHolder  = (NeedHideViewHolder) holder;
                headerText      = textNeedHideViewHolder.headerText;
                valueEdit       = textNeedHideViewHolder.valueEdit;

                // Title entries cannot be deleted: the icon is hidden but keeps its space, and
                // deleteImage stays null, so no delete handler is attached.
                if( item.type == EntryType.TITLE ) {
                    textNeedHideViewHolder.deleteImage.setVisibility(View.INVISIBLE);
                } else {
                    textNeedHideViewHolder.deleteImage.setVisibility(View.VISIBLE);
                    deleteImage                                 = textNeedHideViewHolder.deleteImage;
                }

                watcher         = new NeedHideTextWatcher(this, item );
                textNeedHideViewHolder.confoundText.setOnClickListener(new ConfoundClickListener(this, textNeedHideViewHolder));
                break;
            }
            case TEXT: {
                TextViewHolder  textViewHolder  = (TextViewHolder) holder;
                headerText                      = textViewHolder.headerText;
                valueEdit                       = textViewHolder.valueEdit;

                if( item.type == EntryType.TITLE ) {
                    textViewHolder.deleteImage.setVisibility(View.INVISIBLE);
                    textViewHolder.limitText.setVisibility(View.VISIBLE);

                    // the title shows its GBK byte length against a limit of 20
                    String  s   = textViewHolder.valueEdit.getText().toString();
                    try {
                        // Prints "(bytes/max)", with max taken from Cmn.MAX_TITLE_LENGTH. In GBK
                        // an ASCII letter is one byte and a common Chinese character is two, so
                        // "ab" plus one such character counts as 4.
                        String  l   = String.format("(%d/%d)", s.getBytes("GBK").length, Cmn.MAX_TITLE_LENGTH);
                        textViewHolder.limitText.setText(l);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    textViewHolder.deleteImage.setVisibility(View.VISIBLE);
                    textViewHolder.limitText.setVisibility(View.GONE);
                    deleteImage                                 = textViewHolder.deleteImage;
                }
                watcher  = new ItemTextWatcher(this, textViewHolder, item);
                break;
            }
        }

        if( deleteImage != null ) {
            // The position is captured at bind time; after a removal above this row, the range
            // notification in DeleteItemClickListener rebinds the row with its new position.
            deleteImage.setOnClickListener(new DeleteItemClickListener(this, position) );
        }

        if( headerText != null ) {
            headerText.setText(headerStr);
        }

        if( valueEdit != null ) {
            // Holders are recycled, so the watcher stored in the tag by an earlier bind must be
            // removed first; otherwise the setText below would fire it and write this row's text
            // into the old row's item.
            if( valueEdit.getTag() != null ) {
                valueEdit.removeTextChangedListener((TextWatcher)valueEdit.getTag());
            }

            if( watcher != null ) {
                valueEdit.addTextChangedListener(watcher);
                valueEdit.setTag(watcher);
            }

            // Runs after the new watcher is attached, so it fires that watcher too; for plain rows
            // this writes the same value back into the item and refreshes the counter.
            valueEdit.setText(valueStr);
            // Only editable views get a cursor; the flag row's value view is typed as a plain
            // TextView.
            if( valueEdit instanceof EditText ) {
                ((EditText) valueEdit).setSelection(valueEdit.length());
            }

            FieldConfig fieldConfig = act.repository.findByName(item.getConfigKey());
            if( fieldConfig != null ) {
                valueEdit.setMaxLines(fieldConfig.maxLine);
                valueEdit.setInputType(fieldConfig.inputType.getValue());
                // For example, maxLine 3 gives a multi-line field whose keyboard shows Done, while
                // maxLine 1 gives a single-line field that moves on with Next, unless it is the
                // last record row.
                valueEdit.setSingleLine( fieldConfig.maxLine == 1 );
                // items.size()-1 is the last record row, which gets a Done action
                // instead of Next.
                if( position == items.size()-1 ) {
                    valueEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    valueEdit.setImeOptions(fieldConfig.maxLine == 1 ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
                }
                valueEdit.setFilters(new InputFilter[]{new LengthInputFilter( fieldConfig.maxLength )});
            }
            else {
                // Without a config, the field falls back to one plain-text line capped at 200
                // LengthInputFilter units, where ASCII counts as one and other characters as two.
                // Next or Done is chosen by position as above.
                valueEdit.setMaxLines(1);
                valueEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                valueEdit.setSingleLine( true );
                if( position == items.size()-1 ) {
                    valueEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    valueEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                valueEdit.setFilters(new InputFilter[]{new LengthInputFilter( 200 )});
            }
        }
    }

    EditAct                   act;
    ArrayList<RecordItem>     items;
}
