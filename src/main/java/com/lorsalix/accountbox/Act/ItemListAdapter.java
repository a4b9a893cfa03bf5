/*
 * Feeds the main account list. Each AccountEntry is bound into one item_content row. Binding shows
 * the title (highlighted when search is active), up to three flag values, a share-direction icon,
 * and either a checkbox or a preview click action depending on select mode. The setters for
 * keyword, search mode and select mode only store values, so the caller must rebind rows before a
 * change shows. In select mode, clicks change the activity's selectedItems through
 * ItemCheckClickListener.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsalix.accountbox.Component.Widget.swipe.SwipeMenuAdapter;
import com.lorsalix.accountbox.R;

import java.util.List;

public class ItemListAdapter extends SwipeMenuAdapter {

    MainAct         activity;   /**< 父窗口 */
    List<AccountEntry> items;      /**< 列表项 */
    private String  searchKey = null;   /**< 搜索关键字 */
    private boolean searching = false;  /**< 设置是否高亮显示 */
    private int     pendingIndex = -1;

    boolean         selectMode = false; /**< 标记为选中模式 */

    private LayoutInflater inflater;    /**< 当前的界面管理器 */

    public ItemListAdapter(MainAct activity, List<AccountEntry> items){
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    /**
     * Codes: 0 for an unmarked entry, 1 for a marked favorite, 2 for a marked non-favorite.
     */
    @Override
    public int getItemViewType(int position) {
        AccountEntry accountEntry = items.get(position);
        if(accountEntry.marked){
            if(accountEntry.account.favorite){
                return 1;
            }
            return 2;
        }else{
            return 0;
        }
    }

    /**
     * The view type is ignored, so every type gets the same holder class.
     */
    public BaseItemViewHolder createHolder(View itemView, int viewType){
        return new AccountItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseItemViewHolder)holder, position);
    }

    public void bindHolder(BaseItemViewHolder holder, int position) {
        getItemViewType(position);

        AccountItemViewHolder item = (AccountItemViewHolder)holder;

        AccountEntry entry = items.get(position);
        String title = entry.account.getTitle();
        String[] flags = entry.account.getFlags();

        // 设置标题
        if (searching && searchKey != null && !searchKey.isEmpty()) {
            int color = activity.getResources().getColor(R.color.search_title_compared);
            SpannableString marked = MainAct.highlightKeyword(title, searchKey, color);
            item.titleView.setText(marked);
        }
        else {
            item.titleView.setText(title);
        }

        // 设置值
        if (flags != null && flags.length != 0) {
            TextView[] valueViews = {item.value1View, item.value2View, item.value3View};
            for (int j = 0; j < valueViews.length; j++) {
                if (j < flags.length) {
                    int color = activity.getResources().getColor(R.color.search_flag_compared);
                    SpannableString marked = MainAct.highlightKeyword(flags[j], searchKey, color);
                    valueViews[j].setText(marked);
                    valueViews[j].setVisibility(View.VISIBLE);
                } else {
                    valueViews[j].setText("");
                    valueViews[j].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // With no flags, a placeholder text goes in the first value view and the other two are
            // cleared.
            item.value1View.setText(R.string.have_not_flag);
            item.value2View.setText("");
            item.value3View.setText("");
        }

        // 显示分享标志
        int icon = -1;
        if (!entry.marked){
            /// 显示分享来源图标
            icon = R.drawable.vct_sharefrom;
        }
        if (entry.marked && entry.checked) {
            /// 显示分享出去图标
            icon = R.drawable.vct_shareto;
        }
        // Select mode always hides the share icon.
        if (icon != -1 && !selectMode) {
            item.iconView.setVisibility(View.VISIBLE);
            item.iconView.setImageResource(icon);
        } else {
            item.iconView.setVisibility(View.GONE);
        }

        // 更新界面
        if (selectMode) {
            item.checkBox.setVisibility(View.VISIBLE);
            item.itemView.setOnClickListener(new ItemCheckClickListener(this, holder, item));

            // The checkbox state is restored from the activity's map by file name, so a recycled
            // view does not carry over an old check.
            String id = items.get(holder.getAdapterPosition()).account.fileName;
            item.checkBox.setChecked(activity.selectedItems.containsKey(id));
        } else {
            item.checkBox.setVisibility(View.GONE);
            item.itemView.setOnClickListener(new ItemPreviewClickListener(this, holder));
        }
    }

    /**
     * 设置搜索关键字
     * @param key 搜索关键字
     */
    public void setKeyword(String key) {
        searchKey = key;
    }

    /**
     * 设置选中模式
     * @param mode 选中模式
     */
    public void setSelectMode(boolean mode) {
        selectMode = mode;
    }

    /**
     * Delegates to createHolder so that view type handling stays in one place.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView, int viewType) {
        return createHolder(itemView, viewType);
    }

    public void setSearchMode(boolean enable) {
        searching = enable;
    }

    /**
     * Every view type inflates the same layout.
     */
    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_content, parent, false);
    }
}
