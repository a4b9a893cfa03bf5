/*
 * Runs the app's main screen: a swipeable list of account records, a navigation drawer, a search
 * bar, a multi-select share mode and a draggable floating add button. onCreate connects the views
 * to listener objects, resets the toolbar, loads the records and registers dataListener with
 * SyncManager; onDestroy unregisters it. loadRecords rebuilds the shared items list from
 * AccountDatabase using filterMode, the keyword and the stored sort type, then refreshes both
 * adapters. Search, select and drawer states are kept as Integers on backStack. onBackPressed
 * undoes the top one with popBackState and then redraws the toolbar from what remains with
 * updateTitleAndNav.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Component.Widget.swipe.SwipeItemDecoration;
import com.lorsalix.accountbox.Component.Widget.swipe.SwipeMenuCreator;
import com.lorsalix.accountbox.Component.Widget.swipe.SwipeMenuItemClickListener;
import com.lorsalix.accountbox.Component.Widget.swipe.SwipeMenuRecyclerView;
import com.lorsalix.accountbox.Component.Widget.swipe.touch.OnItemActionListener;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.FileBundle;
import com.lorsalix.accountbox.Midware.FileEntry;
import com.lorsalix.accountbox.Midware.SelfUpdater;
import com.lorsalix.accountbox.Midware.SettingStore;
import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.Midware.SyncListener;
import com.lorsalix.accountbox.Midware.SyncManager;
import com.lorsalix.accountbox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainAct extends BaseAct {
    /**
     * Sort setting as stored under "sorttype"; sortTitleAsc orders titles ascending and
     * sortTitleDesc descending (see loadRecords).
     */
    final int sortTitleAsc = 1;
    final int sortTitleDesc = 2;

    /**
     * filterMode takes one of these two values. With modeFavorite, loadRecords keeps only favorite
     * records that are also marked. showMenuDlg reads it to label the toggle that switches between
     * the two modes.
     */
    final int modeFavorite = 1;
    final int modeNormal = 2;

    // entries pushed onto backStack
    final int stateSearch = 0;
    final int stateSelect = 1;
    /**
     * When stateDrawer is on top, updateTitleAndNav keeps the drawer icon instead of the back
     * arrow, and popping it closes the drawer.
     */
    final int stateDrawer = 2;

    private SwipeMenuRecyclerView recordList;

    /**
     * The drawer's rows, handed to NavAdapter in onCreate. The DIVIDER row passes -1 for both its
     * icon and its text resource.
     */
    private NavItem[] menuEntries = new NavItem[]{
            new NavItem(R.drawable.vct_sync, R.string.sync, MainItemType.BUTTON),
            new NavItem(R.drawable.vct_clone, R.string.authorize, MainItemType.BUTTON),
            new NavItem(R.drawable.vct_share_manage, R.string.share_manager, MainItemType.BUTTON_STATUS),
            new NavItem(R.drawable.vct_leadin, R.string.lead_in, MainItemType.BUTTON),
            new NavItem(-1, -1, MainItemType.DIVIDER),
            new NavItem(R.drawable.vct_settings, R.string.setting, MainItemType.BUTTON),
            new NavItem(R.drawable.vct_feedback_black, R.string.feedback, MainItemType.BUTTON),
            new NavItem(R.mipmap.ic_about_black, R.string.about, MainItemType.BUTTON),
    };

    private RelativeLayout shareLayout;

    DrawerLayout drawer; //抽屉布局
    LinearLayout drawerView; //抽屉View
    NavAdapter navAdapter;
    RecyclerView navList; //侧边栏

    ImageView selectAllButton;
    ImageView searchButton;
    ImageView moreButton;
    ImageView navButton;
    ImageView newBadge;
    TextView cancelSearchText;
    AppCompatEditText searchEdit;
    ImageView floatButton;
    Button nextButton;
    ItemListAdapter recordAdapter;
    TextView titleText;

    /**
     * These listener objects are built once, each holding this activity. dataListener is added to
     * SyncManager in onCreate and removed in onDestroy.
     */
    private TextWatcher searchWatcher = new SearchTextWatcher(this);
    private OnItemActionListener itemMoveListener = new ItemMoveCallback(this);
    private SwipeMenuCreator menuCreator = new MainSwipeMenuCreator(this);
    private SwipeMenuItemClickListener menuClickListener = new SwipeMenuClickListener(this);
    SyncListener dataListener = new AccountUpdateListener(this);

    /**
     * Stays null until onCreate fetches the singleton, so loadRecords can only run after onCreate.
     */
    public AccountDatabase dataManager = null;
    SyncManager syncManager = null;

    /**
     * Holds AccountEntry objects. loadRecords clears and refills this same list rather than
     * replacing it, then notifies recordAdapter, which onCreate built from it.
     */
    ArrayList items = new ArrayList();

    int filterMode = modeNormal;
    /**
     * Keyed by record fileName; updateSelectState compares these keys against the adapter's items.
     */
    TreeMap selectedItems = new TreeMap();
    /**
     * Holds Integer state codes (stateSearch, stateSelect, stateDrawer). The top entry is the
     * state that back will undo first.
     */
    Stack backStack = new Stack();

    /**
     * The last keyword given to loadRecords. Reloads from onActivityResult reset it to null.
     */
    String searchKeyword = null;

    /**
     * Static, so it is shared by every MainAct instance; while true, checkNotSyncing returns
     * false.
     */
    static boolean syncing = false;

    /**
     * Colors every non-overlapping occurrence of keyword in text. For "abcabc" and "bc", spans
     * cover 1..3 and 4..6. A null or empty text gives an empty string; a null or empty keyword
     * gives text uncolored.
     */
    public static SpannableString highlightKeyword(String text, String keyword, int color) {
        if (text == null || text.isEmpty()) {
            return new SpannableString("");
        }

        SpannableString sp = new SpannableString(text);
        if (keyword != null && !keyword.isEmpty()) {
            int len = keyword.length();

            int pos = 0;
            // With no match at all, the uncolored copy is returned before the scan loop starts.
            if (!text.contains(keyword)) {
                return sp;
            }

            while (true) {
                // Each search starts where the previous match ended, because pos advances by len
                // below, so matches never overlap. For "aaa" and "aa", only 0..2 is colored.
                pos = text.indexOf(keyword, pos);
                if (pos == -1) {
                    break;
                }

                ForegroundColorSpan fcs = new ForegroundColorSpan(color);
                // SPAN_EXCLUSIVE_INCLUSIVE means text typed right at the end of a match takes the
                // color, and text typed at its start does not.
                sp.setSpan(fcs, pos, pos + len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                pos += len;
            }
        }

        return sp;
    }

    /**
     * Rebuilds items from dataManager.searchRecords, passing the same keyword as both arguments.
     * It then tags each entry against two sets of share-group file names, filters, sorts, toggles
     * the empty-state layout and sets the title.
     */
    public void loadRecords(String keyword) {
        searchKeyword = keyword;
        ArrayList<ShareItem> sharedItems = dataManager.searchRecords(keyword, keyword);
        ArrayList<FileBundle> sharedGroups = dataManager.getShareGroups(false);
        // Collects the fileName of every entry in every getShareGroups(false) bundle. It is
        // consulted only for marked records.
        TreeSet sharedGroupSet = new TreeSet();
        for (FileBundle bundle : sharedGroups) {
            for (FileEntry item : bundle.entries) {
                sharedGroupSet.add(item.fileName);
            }
        }

        ArrayList<FileBundle> groupitems = dataManager.getShareGroupItems(false);
        // Collects the fileName of every entry in getShareGroupItems(false). Records listed here
        // become unmarked.
        TreeSet groupitemsSet = new TreeSet();
        for (FileBundle bundle : groupitems) {
            for (FileEntry item : bundle.entries) {
                groupitemsSet.add(item.fileName);
            }
        }

        // The list is cleared before refilling, so repeated calls do not pile up duplicates.
        items.clear();
        for (ShareItem item : sharedItems) {
            boolean marked = !groupitemsSet.contains(item.fileName);

            // In favorite mode a record survives only when it is a favorite and marked. In normal
            // mode every search result is kept.
            if (filterMode == modeFavorite) {
                if (!item.favorite || !marked) {
                    continue;
                }
            }

            AccountEntry entry = new AccountEntry(item);
            entry.marked = marked;
            // Unmarked entries are always checked. Marked ones are checked only when their
            // fileName is in sharedGroupSet. Example: a fileName in groupitemsSet gives
            // marked=false, checked=true. A fileName only in sharedGroupSet gives marked=true,
            // checked=true. A fileName in neither gives marked=true, checked=false.
            if (!entry.marked) {
                entry.checked = true;
            } else {
                entry.checked = sharedGroupSet.contains(item.fileName);
            }

            entry.name = AppUtils.toPinyin(item.getTitle()).toLowerCase();
            items.add(entry);
        }

        // Any stored value other than sortTitleAsc or sortTitleDesc leaves comp null, and
        // Collections.sort then falls back to natural ordering.
        int sortType = getSortType();
        Comparator comp = null;
        if (sortType == sortTitleAsc) {
            comp = new TitleAscComparator(this) ;
        }

        if (sortType == sortTitleDesc) {
            comp = new TitleDescComparator(this) ;
        }

        Collections.sort(items, comp);
        // The lay_nothing placeholder shows only when filtering left no entries.
        if (items.size() == 0) {
            findViewById(R.id.lay_nothing).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lay_nothing).setVisibility(View.GONE);
        }

        recordAdapter.notifyDataSetChanged();

        // The favorite title is used both in favorite mode and whenever a non-blank keyword is
        // active. Only an unfiltered, keyword-free load shows the app name.
        if (filterMode == modeFavorite || !AppUtils.isBlank(keyword)) {
            titleText.setText(R.string.favorite);
        } else {
            titleText.setText(R.string.app_name);
        }

        navAdapter.notifyDataSetChanged();
    }

    public int getSortType() {
        // If no sort type has been saved, ascending by title is the default.
        return SettingStore.getInstance().getInt("sorttype", sortTitleAsc);
    }

    public void saveSortType(int sortType) {
        SettingStore.getInstance().putInt("sorttype", sortType);
    }

    /**
     * Entering select mode clears earlier selections and resets the select-all icon through
     * updateSelectState; leaving it keeps selectedItems and the title.
     */
    public void setSelectMode(boolean select) {
        if (select) {
            selectedItems.clear();
            recordAdapter.setSelectMode(true);
            shareLayout.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            floatButton.setVisibility(View.GONE);
            titleText.setText(R.string.select_reocrd);
            // Leaving select mode below does not restore this icon, the badge or the title.
            // onBackPressed follows popBackState with updateTitleAndNav, which does that.
            navButton.setImageResource(R.drawable.vct_arrow_back);
            newBadge.setVisibility(View.GONE);
            recordAdapter.notifyDataSetChanged();
            updateSelectState();
        } else {
            moreButton.setVisibility(View.VISIBLE);
            recordAdapter.setSelectMode(false);
            shareLayout.setVisibility(View.GONE);
            floatButton.setVisibility(View.VISIBLE);
            recordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opening fades navButton and searchButton out while searchEdit grows in width. Closing runs
     * the reverse. Every animation lasts 250 ms. Apart from searchButton being made visible before
     * its fade-in, all visibility changes are left to the listener attached to each animation.
     */
    public void animateSearch(boolean open) {
        AlphaAnimation fadeAnim;
        ScaleAnimation scaleAnim;
        if (open) {
            fadeAnim = new AlphaAnimation(1, 0);
            fadeAnim.setDuration(250);
            fadeAnim.setAnimationListener(new BackArrowAnimListener(this));
            navButton.startAnimation(fadeAnim);

            fadeAnim = new AlphaAnimation(1, 0);
            fadeAnim.setDuration(250);
            fadeAnim.setAnimationListener(new ToolbarHideAnimListener(this));
            searchButton.startAnimation(fadeAnim);

            // The x scale goes from 0 to 1 and the y scale stays at 1, pivoting on the view's
            // top-left point, so the field widens rightward from its left edge.
            scaleAnim = new ScaleAnimation(0, 1, 1, 1, 0, 0);
            scaleAnim.setDuration(250);
            scaleAnim.setAnimationListener(new SearchOpenAnimListener(this));
            searchEdit.startAnimation(scaleAnim);

            // setText fires searchWatcher, the TextWatcher registered in onCreate, in both
            // branches.
            searchEdit.setText("");
        } else {
            fadeAnim = new AlphaAnimation(0, 1);
            fadeAnim.setDuration(250);
            fadeAnim.setAnimationListener(new NavShowAnimListener(this));
            navButton.startAnimation(fadeAnim);

            fadeAnim = new AlphaAnimation(0, 1);
            fadeAnim.setDuration(250);
            searchButton.setVisibility(View.VISIBLE);
            fadeAnim.setAnimationListener(new SearchButtonShowAnimListener(this));
            searchButton.startAnimation(fadeAnim);

            scaleAnim = new ScaleAnimation(1, 0, 1, 1, 0, 0);
            scaleAnim.setDuration(250);
            scaleAnim.setAnimationListener(new SearchCloseAnimListener(this));
            searchEdit.startAnimation(scaleAnim);

            searchEdit.setText("");
        }
    }

    /**
     * selected stays true only if every adapter item's fileName is a key in selectedItems; an
     * empty adapter leaves it true. An empty selection always shows the "revert" icon, a full one
     * shows the full icon tagged "all", and anything else shows the partial icon. Example: 3 items
     * with 2 selected gives the partial icon and a null tag.
     */
    public void updateSelectState() {
        boolean selected = true;
        for (AccountEntry item : recordAdapter.items) {
            if (!selectedItems.containsKey(item.account.fileName)) {
                selected = false;
                break;
            }
        }

        if (selectedItems.size() == 0) {
            selectAllButton.setImageResource(R.drawable.vct_select_revert);
            selectAllButton.setTag(null);
        } else if (selected) {
            selectAllButton.setImageResource(R.drawable.vct_select);
            selectAllButton.setTag("all");
        } else {
            selectAllButton.setImageResource(R.drawable.vct_select_part);
            selectAllButton.setTag(null);
        }

        // Sharing is possible only once at least one record is selected.
        nextButton.setEnabled(selectedItems.size() != 0);
    }

    /**
     * Forces the plain main-list toolbar without touching backStack or searchEdit. The badge shows
     * only while AppUtils reports a pending message.
     */
    public void resetToMain() {
        moreButton.setVisibility(View.VISIBLE);
        recordAdapter.setSelectMode(false);
        shareLayout.setVisibility(View.GONE);
        floatButton.setVisibility(View.VISIBLE);
        navButton.setImageResource(R.drawable.vct_nav_black);
        newBadge.setVisibility(!AppUtils.hasPendingMessage() ? View.GONE : View.VISIBLE);
        navAdapter.notifyDataSetChanged();
        titleText.setText(R.string.app_name);
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Derives the toolbar from the top of backStack. An empty stack gives the drawer icon, the app
     * title and a badge from pending messages. stateSelect gives the back arrow and the select
     * title. stateDrawer gives the drawer icon and the app title. stateSearch gives the back arrow
     * and the app title. While the stack is non-empty, the badge is always hidden.
     */
    public void updateTitleAndNav() {
        int back = 1;
        int title = R.string.app_name;
        if (backStack.isEmpty()) {
            back = 0;
            newBadge.setVisibility(!AppUtils.hasPendingMessage() ? View.GONE : View.VISIBLE);
            navAdapter.notifyDataSetChanged();
        } else {
            newBadge.setVisibility(View.GONE);
            // The comparisons below unbox current and compare int values, not Integer references.
            Integer current = (Integer) backStack.peek();
            if (current == stateSelect) {
                title = R.string.select_reocrd;
            }

            if (current == stateDrawer) {
                back = 0;
                navAdapter.notifyDataSetChanged();
            }
        }

        if (back == 0) {
            navButton.setImageResource(R.drawable.vct_nav_black);
        } else {
            navButton.setImageResource(R.drawable.vct_arrow_back);
        }

        titleText.setText(title);
    }

    /**
     * Undoes exactly one state. An empty stack is a no-op. The toolbar is not updated here;
     * callers follow up with updateTitleAndNav.
     */
    public void popBackState() {
        if (!backStack.isEmpty()) {
            Integer state = (Integer) backStack.pop();
            if (state.intValue() == stateSearch) {
                animateSearch(false);
            }

            if (state.intValue() == stateDrawer) {
                drawer.closeDrawer(drawerView, true);
            }

            if (state.intValue() == stateSelect) {
                setSelectMode(false);
            }
        }
    }

    /**
     * While a sync runs, it queues a SyncWaitTask through postTask and returns false so the caller
     * can abort its action.
     */
    public boolean checkNotSyncing() {
        if (syncing) {
            postTask(new SyncWaitTask(this));
            return false;
        }

        return true;
    }

    public boolean isSearchVisible() {
        return searchEdit.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from request codes 1, 2, 3, 5, 6 or 7 reloads the full list with no keyword.
        // Other codes and cancelled results leave the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2) {
                loadRecords(null);
            }

            if (requestCode == 3) {
                loadRecords(null);
            }

            if (requestCode == 5 || requestCode == 6 || requestCode == 7) {
                loadRecords(null);
            }
        }

        // The badge is recomputed after every result. It is hidden while search is open, while
        // select mode is on, or when there is no pending message.
        if (isSearchVisible() || recordAdapter.selectMode || !AppUtils.hasPendingMessage()) {
            newBadge.setVisibility(View.GONE);
            navAdapter.notifyDataSetChanged();
        } else {
            newBadge.setVisibility(View.VISIBLE);
            navAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing to undo, the default back behavior runs. Otherwise one state is undone and
        // the toolbar is redrawn.
        if (backStack.isEmpty()) {
            super.onBackPressed();
        } else {
            popBackState();
            updateTitleAndNav();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        dataManager = AccountDatabase.getInstance();
        syncManager = SyncManager.getInstance();
        new SelfUpdater().startUpdate(this, false);

        drawer = (DrawerLayout) findViewById(R.id.drawer);
        searchEdit = (AppCompatEditText) findViewById(R.id.edit_search);
        titleText = (TextView) findViewById(R.id.text_title);
        selectAllButton = (ImageView) findViewById(R.id.image_all);
        searchButton = (ImageView) findViewById(R.id.btn_search);
        moreButton = (ImageView) findViewById(R.id.btn_more);
        navButton = (ImageView) findViewById(R.id.btn_nav);
        newBadge = (ImageView) findViewById(R.id.image_havenew);
        cancelSearchText = (TextView) findViewById(R.id.text_cancelsearch);
        nextButton = (Button) findViewById(R.id.btn_next);
        drawerView = (LinearLayout) findViewById(R.id.drawer_view);
        moreButton = (ImageView) findViewById(R.id.btn_more);
        shareLayout = (RelativeLayout) findViewById(R.id.lay_share);
        floatButton = (ImageView) findViewById(R.id.btn_folat);
        navList = (RecyclerView) findViewById(R.id.list_nav);
        drawer.addDrawerListener(new DrawerCloseListener(this));
        navButton.setOnClickListener(new NavigationClickListener(this));
        searchButton.setOnClickListener(new ImageSearchClickListener(this));
        searchEdit.addTextChangedListener(searchWatcher);
        cancelSearchText.setOnClickListener(new BackClickListener(this));
        moreButton.setOnClickListener(new MenuClickListener(this));
        // A single flag shared by the click, long-click and touch listeners, so all three read and
        // write the same value.
        final AtomicBoolean floating = new AtomicBoolean(false);
        floatButton.setOnClickListener(new AddClickListener(this, floating));
        floatButton.setOnLongClickListener(new AddLongClickListener(this, floating));
        // The drag bounds passed to DragTouchListener: the full screen width, and the height minus
        // 50 pixels.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int xMax = dm.widthPixels;
        final int yMax = dm.heightPixels - 50;
        floatButton.setOnTouchListener(new DragTouchListener(this, floating, xMax, yMax));
        // Slides the button in from 1000 pixels to the left over 1000 ms, after a 300 ms delay,
        // overshooting its rest position before settling.
        Animation amFloatBtn = new TranslateAnimation(-1000, 0, 0, 0);
        amFloatBtn.setDuration(1000);
        amFloatBtn.setStartOffset(300);
        amFloatBtn.setInterpolator(AnimationUtils.loadInterpolator(this
                        , android.R.anim.overshoot_interpolator));
        floatButton.startAnimation(amFloatBtn);
        navAdapter = new NavAdapter(this, menuEntries);
        LinearLayoutManager navLayoutManager = new LinearLayoutManager(this);
        navList.setLayoutManager(navLayoutManager);
        navLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        navList.setAdapter(navAdapter);
        recordList = (SwipeMenuRecyclerView) findViewById(R.id.list_content);
        LinearLayoutManager recordLayoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(recordLayoutManager);
        recordLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordList.setItemAnimator(new DefaultItemAnimator());
        // recordAdapter must exist before resetToMain, loadRecords and updateSelectState run
        // below, because all three use it.
        recordAdapter = new ItemListAdapter(this, items);
        recordList.addItemDecoration(new SwipeItemDecoration(this, DividerItemDecoration.VERTICAL));
        recordList.setSwipeMenuCreator(menuCreator);
        recordList.setSwipeMenuItemClickListener(menuClickListener);
        recordList.setAdapter(recordAdapter);
        // Long-press dragging is turned off; item moves are reported through itemMoveListener.
        recordList.setLongPressDragEnabled(false);
        recordList.setOnItemMoveListener(itemMoveListener);
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        nextButton.setOnClickListener(new ShareClickListener(this));
        // Order matters: the UI is reset before the first load, and updateSelectState needs
        // recordAdapter.items to be filled by loadRecords.
        resetToMain();
        loadRecords(null);
        updateSelectState();
        SyncManager.getInstance().addListener(dataListener);
        SyncManager.getInstance().start();
        SyncManager.getInstance().addAllType();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the activity is torn down, so SyncManager no longer calls
        // into this instance.
        SyncManager.getInstance().removeListener(dataListener);
        super.onDestroy();
    }

    public void showAuthorizedDlg(View v) {
        View dlgView = LayoutInflater.from(this).inflate(R.layout.dlg_authorize_select, null);
        LinearLayout clientPanel = (LinearLayout) dlgView.findViewById(R.id.lay_client);
        LinearLayout ownerPanel = (LinearLayout) dlgView.findViewById(R.id.lay_owner);
        // Both sizes wrap the content; true makes the popup focusable, so outside touches
        // reach it.
        final PopupWindow pw = new PopupWindow(dlgView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ownerPanel.setOnClickListener(new AuthorizeOwnerClickListener(this, pw));
        clientPanel.setOnClickListener(new AuthorizeClientClickListener(this, pw));
        pw.setTouchable(true);
        pw.setTouchInterceptor(new NoopTouchListener(this));
        Drawable alpha = this.getResources().getDrawable(R.drawable.ic_alpha);
        pw.setBackgroundDrawable(alpha);
        pw.showAsDropDown(v, 200, -100);
    }

    /**
     * Before showing the popup, the dialog's labels are set from the current state. In favorite
     * mode it offers "show all"; otherwise it offers favorites. The sort row names the current
     * sort type.
     */
    public void showMenuDlg(View v) {
        View dlgView = LayoutInflater.from(this).inflate(R.layout.dlg_main_more, null);
        LinearLayout showPanel = (LinearLayout) dlgView.findViewById(R.id.lay_show);
        LinearLayout titleSortPanel = (LinearLayout) dlgView.findViewById(R.id.lay_title_sort);
        LinearLayout shareEnjoyPanel = (LinearLayout) dlgView.findViewById(R.id.lay_share_enjoy);
        LinearLayout shareNoAccPanel = (LinearLayout) dlgView.findViewById(R.id.lay_share_noacc);
        TextView favorText = (TextView) dlgView.findViewById(R.id.text_favor);
        ImageView favorImage = (ImageView) dlgView.findViewById(R.id.image_favor);
        TextView titleSortText = (TextView) dlgView.findViewById(R.id.text_title_sort);
        ImageView titleSortImage = (ImageView) dlgView.findViewById(R.id.image_title_sort);
        if (filterMode == modeFavorite) {
            favorImage.setImageResource(R.drawable.vct_show_all);
            favorText.setText(R.string.show_all);
        } else {
            favorImage.setImageResource(R.drawable.vct_favorite_floder);
            favorText.setText(R.string.favorite);
        }

        // Any stored sort value other than sortTitleAsc shows the descending label.
        if (getSortType() == sortTitleAsc) {
            titleSortText.setText(R.string.title_sort_asc);
            titleSortImage.setImageResource(R.drawable.vct_order_title_desc);
        } else {
            titleSortText.setText(R.string.title_sort_desc);
            titleSortImage.setImageResource(R.drawable.vct_order_title_desc);
        }

        final PopupWindow pw = new PopupWindow(dlgView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        showPanel.setOnClickListener(new ShowFavoriteClickListener(this, pw));
        titleSortPanel.setOnClickListener(new SortOrderClickListener(this, titleSortText, pw));
        shareEnjoyPanel.setOnClickListener(new ShareEnjoyClickListener(this, pw));
        shareNoAccPanel.setOnClickListener(new FilterClickListener(this, pw));
        pw.setTouchable(true);
        pw.setTouchInterceptor(new NoopTouchListener(this));
        Drawable alpha = getResources().getDrawable(R.drawable.ic_alpha);
        pw.setBackgroundDrawable(alpha);
        // Shown directly below the anchor view, with no offset.
        pw.showAsDropDown(v, 0, 0);
    }
}
