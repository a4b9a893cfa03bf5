/*
 * Feeds the navigation drawer list from a fixed array of NavItem entries. Each item's type becomes
 * a view type code, which onCreateViewHolder maps back to pick one of four row layouts and
 * matching holders. onBindViewHolder fills the title and icon from resource ids, and for the
 * status row it also sets the badge. Every bound row gets a click listener that carries its
 * position to NavItemClickListener.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.R;

class NavAdapter extends RecyclerView.Adapter {

    MainAct     activity;
    /**
     * The array is used as given: its length is the row count and positions index it directly.
     */
    NavItem[]   items;
    private LayoutInflater inflater;

    public NavAdapter( MainAct activity, NavItem[] items )
    {
        this.activity   = activity;
        this.items      = items;
        this.inflater   = LayoutInflater.from( this.activity );
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public int getItemViewType(int position) {
        // The code returned here is turned back into a type by MainItemType.fromCode in
        // onCreateViewHolder, so the two mappings must agree.
        return items[position].type.getCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        MainItemType type   = MainItemType.fromCode( viewType );
        View    view;
        switch( type ) {
            case DIVIDER:
                // Layouts are inflated from the parent's context with attachToRoot false, because
                // RecyclerView attaches the row itself.
                view    = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav_divider, parent, false);
                holder  = new DividerViewHolder(view);
                break;
            case BUTTON:
                view    = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav_icon, parent, false);
                holder  = new ButtonViewHolder(view);
                break;
            case BUTTON_STATUS:
                view    = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav_statu_icon, parent, false);
                holder  = new StatusViewHolder(view);
                break;
            case BUTTON_PREGRESS:
                view    = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav_progress, parent, false);
                holder  = new ProgressViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        NavItem     item    = items[position];
        View        view    = null;
        // The holder casts below match because onCreateViewHolder chose each holder from the same
        // item type.
        switch( item.type ) {
            // Dividers get no text or icon but still receive the click listener below.
            case DIVIDER:
                view    = ((DividerViewHolder) holder).itemView;
                break;
            case BUTTON: {
                ButtonViewHolder bvh    = (ButtonViewHolder)holder;
                bvh.textValue.setText(activity.getString( item.titleRes) );
                bvh.imageHeader.setImageResource(item.iconRes );
                view    = bvh.itemView;
            } break;
            // The progress row binds only its title and icon; its bar and progress text are left
            // as inflated.
            case BUTTON_PREGRESS: {
                ProgressViewHolder pvh  = (ProgressViewHolder)holder;
                pvh.textValue.setText(activity.getString( item.titleRes) );
                pvh.imageHeader.setImageResource(item.iconRes );
                view    = pvh.itemView;
            } break;
            case BUTTON_STATUS: {
                StatusViewHolder svh    = (StatusViewHolder)holder;
                svh.textValue.setText(activity.getString( item.titleRes) );
                svh.imageHeader.setImageResource(item.iconRes );
                // The badge shows when either a new request or a new response exists, and is removed
                // from layout otherwise.
                svh.newBadge.setVisibility( (AppUtils.hasNewRequest() || AppUtils.hasNewResponse() ) ? View.VISIBLE : View.GONE );
                view    = svh.itemView;
            } break;
        }
        assert view != null;
        // A new listener is made on each bind, so the stored position is the one this row was last
        // bound at.
        view.setOnClickListener( new NavItemClickListener(this, position));
    }
}
