package com.lorsalix.accountbox.Component.Widget.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter whose rows carry a swipe menu: each item view is wrapped in a SwipeMenuLayout holding
 * the menu that the creator builds for the row's view type.
 */
public abstract class SwipeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    SwipeMenuCreator creator;
    SwipeMenuItemClickListener listener;

    public abstract View onCreateItemView(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(View itemView, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        if (creator != null) {
            creator.onCreateMenu(leftMenu, rightMenu, viewType);
        }
        SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext(), onCreateItemView(parent, viewType), rightMenu, listener);
        layout.holder = onCreateViewHolder((View) layout, viewType);
        return layout.holder;
    }
}
