/*
 * Exercises MainAct's record list against a database that start clears and fills through save. The
 * visible rows are read through titles after a forced 1080 by 1920 layout. Gestures are built from
 * raw MotionEvents by touch and swipe. frames advances the main looper 16 ms at a time and draws
 * the decor view of the activity kept in shown, so that animations finish. start must therefore
 * run before row, swipe or frames. The last test calls highlightKeyword directly, without an
 * activity.
 */
package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.Arrays.asList;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Component.Widget.swipe.SwipeMenuLayout;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.EntryType;
import com.lorsalix.accountbox.Midware.RecordItem;
import com.lorsalix.accountbox.Midware.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * MainAct's record list (issue 7, issue 10 items 4 and 5): rows in the swipe-menu widget, swiped
 * open to delete or mark favourite; the "more" popup's favourite filter and title sort; search by
 * title and flag, and back unwinding search, selection and drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainListTest extends TestEnv {

    /** Saves a record the way EditAct.saveRecord does for a new one. */
    static void save(String title, String flags, boolean favorite) {
        // The new item gets only a TITLE and a FLAG entry, each keyed by its type name in lower
        // case, such as title and flag.
        ShareItem item = ShareItem.create();
        item.favorite = favorite;
        String[][] fields = {{"TITLE", title}, {"FLAG", flags}};
        for (String[] f : fields) {
            RecordItem r = new RecordItem();
            r.type = EntryType.valueOf(f[0]);
            r.key = f[0].toLowerCase();
            r.value = f[1];
            item.records.add(r);
        }
        // insertRecord must report success, so a failed insert stops the test here instead of
        // surfacing later as a missing row.
        assertTrue(AccountDatabase.getInstance().insertRecord(item, true));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles the list shows, top to bottom. */
    static List<String> titles(MainAct act) {
        idle();
        RecyclerView list = (RecyclerView) act.findViewById(R.id.list_content);
        // The list is measured and laid out at 1080 by 1920 so that it attaches its rows. Only
        // attached rows are read, top to bottom.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.text_title)).getText().toString());
        }
        return out;
    }

    static SwipeMenuLayout row(MainAct act, String title) {
        RecyclerView list = (RecyclerView) act.findViewById(R.id.list_content);
        // A title that is not shown gives index -1, and getChildAt then returns null.
        int i = titles(act).indexOf(title);
        return (SwipeMenuLayout) list.getChildAt(i);
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(ev);
        // The event came from MotionEvent.obtain's pool and is handed back once dispatched.
        ev.recycle();
    }

    /** Drags the row from its right edge to the left by dx and returns its menu's items. */
    static ViewGroup swipe(SwipeMenuLayout row, float dx) {
        // Starts 10 px inside the right edge at mid height and moves in ten equal steps. With dx
        // 600 the finger passes x-60, x-120 and so on to x-600, then lifts there.
        float x = row.getWidth() - 10, y = row.getHeight() / 2f;
        touch(row, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(row, MotionEvent.ACTION_MOVE, x - dx * i / 10, y);
        }
        touch(row, MotionEvent.ACTION_UP, x - dx, y);
        // Child 0 of a row is its content and child 1 is its menu.
        return (ViewGroup) row.getChildAt(1);
    }

    /** Starts MainAct on an empty database (the app's singletons outlive one test method). */
    static MainAct start(String... records) {
        AccountDatabase.getInstance().clearAll();
        // Arguments come in threes: title, flags, and any non-null value to mark a favourite, so
        // "mail", "work", "fav" saves a favourite mail. A count that is not a multiple of three
        // runs past the array's end.
        for (int i = 0; i < records.length; i += 3) {
            save(records[i], records[i + 1], records[i + 2] != null);
        }
        // The activity is also kept in shown for frames to draw.
        MainAct act = shown = Robolectric.buildActivity(MainAct.class).setup().get();
        idle();
        return act;
    }

    @Test
    public void swipeMenuDeletesAndMarksFavourite() {
        // Only mail is a favourite, and shop has an empty flag string.
        MainAct act = start("bank", "money", null, "mail", "work", "fav", "shop", "", null);
        assertEquals(asList("bank", "mail", "shop"), titles(act));

        // A plain record goes at once.
        SwipeMenuLayout bank = row(act, "bank");
        View content = bank.getChildAt(0);
        ViewGroup menu = swipe(bank, 600);
        // The menu has two items: index 0 deletes and index 1 toggles the favourite mark.
        assertEquals(2, menu.getChildCount());
        assertTrue(content.getTranslationX() < 0);
        menu.getChildAt(0).performClick();
        // Deleting also closes the menu, putting the content back at translation 0.
        assertEquals(0f, content.getTranslationX(), 0f);
        assertEquals(asList("mail", "shop"), titles(act));
        // The delete reaches the database as well as the list.
        assertEquals(2, AccountDatabase.getInstance().searchRecords(null, null).size());

        // A favourite one asks first; cancel keeps it, delete removes it.
        swipe(row(act, "mail"), 600).getChildAt(0).performClick();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, so the favourite record stays.
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(asList("mail", "shop"), titles(act));
        swipe(row(act, "mail"), 600).getChildAt(0).performClick();
        dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(asList("shop"), titles(act));

        // The favourite item marks the record, in the list and in the database.
        swipe(row(act, "shop"), 600).getChildAt(1).performClick();
        ShareItem shop = (ShareItem) AccountDatabase.getInstance().searchRecords(null, null).get(0);
        // Read back from the database, so the mark was stored and not only shown.
        assertTrue(shop.favorite);
        assertEquals(act.getString(R.string.favr_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Deleting the last one leaves the empty placeholder.
        swipe(row(act, "shop"), 600).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(asList(), titles(act));
        assertEquals(View.VISIBLE, act.findViewById(R.id.lay_nothing).getVisibility());
    }

    @Test
    public void moreMenuShowsFavouritesAndSortsByTitle() {
        // bank is plain, while mail and car are favourites.
        MainAct act = start("bank", "money", null, "mail", "work", "fav", "car", "work", "fav");
        assertEquals(asList("bank", "car", "mail"), titles(act));

        more(act, R.id.lay_show);
        // lay_show switches to favourites only, which hides bank.
        assertEquals(asList("car", "mail"), titles(act));
        more(act, R.id.lay_title_sort);
        // lay_title_sort turns the ascending title order into descending.
        assertEquals(asList("mail", "car"), titles(act));
        more(act, R.id.lay_show);
        // lay_show again brings back all records, still in descending order.
        assertEquals(asList("mail", "car", "bank"), titles(act));
        more(act, R.id.lay_title_sort);
        // A second sort returns the list to ascending order.
        assertEquals(asList("bank", "car", "mail"), titles(act));

        // In favourites only, taking the mark off drops the row.
        more(act, R.id.lay_show);
        // Item 1 on a favourite clears its mark, and the favourites-only filter drops car at once.
        swipe(row(act, "car"), 600).getChildAt(1).performClick();
        assertEquals(asList("mail"), titles(act));
    }

    @Test
    public void swipeOpensOnlyPastHalfTheMenuAndATapClosesIt() {
        MainAct act = start("bank", "money", null);
        SwipeMenuLayout bank = row(act, "bank");
        View content = bank.getChildAt(0);
        // Read from the laid-out menu, since the open threshold and the full-open position are
        // both judged against this width.
        int menuWidth = bank.getChildAt(1).getWidth();
        assertTrue(menuWidth > 0);

        // Short of half the menu it falls shut; a vertical move opens nothing.
        swipe(bank, menuWidth / 3);
        assertEquals(0f, content.getTranslationX(), 0f);
        float x = bank.getWidth() / 2f;
        // Down at (x, 10) and a move to (x-20, 200) go 20 px across against 190 px down.
        touch(bank, MotionEvent.ACTION_DOWN, x, 10);
        touch(bank, MotionEvent.ACTION_MOVE, x - 20, 200);
        touch(bank, MotionEvent.ACTION_UP, x - 20, 200);
        assertEquals(0f, content.getTranslationX(), 0f);
        // Lets any delayed click handling run before checking that nothing was opened.
        frames(300);
        assertEquals(null, shadowOf(act).getNextStartedActivity());

        // Past half it opens fully, also when the list passes the touches on; a tap on the row then
        // closes the menu and opens nothing.
        View list = act.findViewById(R.id.list_content);
        // The row's centre in the list's coordinates, since these touches go to the list.
        float y = bank.getTop() + bank.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, bank.getWidth() - 10, y);
        for (int i = 1; i <= 10; i++) {
            // Integer steps of two thirds of the menu width. For a 300 px menu that is 20 px per
            // step up to 200 px, past the 150 px half.
            touch(list, MotionEvent.ACTION_MOVE, bank.getWidth() - 10 - menuWidth * 2 / 3 * i / 10, y);
        }
        touch(list, MotionEvent.ACTION_UP, bank.getWidth() - 10 - menuWidth * 2 / 3, y);
        // Fully open means the content is shifted left by exactly the menu width.
        assertEquals(-menuWidth, content.getTranslationX(), 0f);
        touch(bank, MotionEvent.ACTION_DOWN, 10, 10);
        touch(bank, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(0f, content.getTranslationX(), 0f);
        frames(300);
        assertEquals(null, shadowOf(act).getNextStartedActivity());

        // A plain tap on a closed row opens the record.
        touch(bank, MotionEvent.ACTION_DOWN, 10, 10);
        touch(bank, MotionEvent.ACTION_UP, 10, 10);
        frames(300);
        assertNotNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void searchFiltersByTitleAndFlagAndBackUnwinds() {
        // bank has two flags, money and work, and car has none.
        MainAct act = start("bank", "money,work", null, "mail", "work", null, "car", "", null);
        TextView title = (TextView) act.findViewById(R.id.text_title);
        act.findViewById(R.id.btn_search).performClick();
        frames(300);
        TextView search = (TextView) act.findViewById(R.id.edit_search);
        assertEquals(View.VISIBLE, search.getVisibility());

        // By title, the hit coloured in the title.
        search.setText("an");
        // The text "an" matches inside bank's title only.
        assertEquals(asList("bank"), titles(act));
        // While search is open, the title bar is expected to show the favorite label.
        assertEquals(act.getString(R.string.favorite), title.getText().toString());
        // The span from 1 to 3 covers the "an" in bank.
        assertSpan(row(act, "bank"), R.id.text_title, 1, 3, R.color.search_title_compared);

        // By flag, the hit coloured in the flag.
        search.setText("work");
        assertEquals(asList("bank", "mail"), titles(act));
        // bank's second flag, work, shows in text_value2 and is coloured over its full length, 0
        // to 4. For mail, work is the only flag and shows in text_value1.
        assertSpan(row(act, "bank"), R.id.text_value2, 0, 4, R.color.search_flag_compared);
        assertSpan(row(act, "mail"), R.id.text_value1, 0, 4, R.color.search_flag_compared);

        // No hit shows the empty placeholder.
        search.setText("zzz");
        assertEquals(asList(), titles(act));
        assertEquals(View.VISIBLE, act.findViewById(R.id.lay_nothing).getVisibility());

        // Cancel closes search and restores the list.
        act.findViewById(R.id.text_cancelsearch).performClick();
        frames(300);
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(asList("bank", "car", "mail"), titles(act));
        assertEquals(View.GONE, act.findViewById(R.id.lay_nothing).getVisibility());
        // The title bar goes back to the app name.
        assertEquals(act.getString(R.string.app_name), title.getText().toString());

        // Back unwinds search, then selection, then the drawer, then leaves.
        more(act, R.id.lay_share_noacc);
        View share = act.findViewById(R.id.lay_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        act.findViewById(R.id.btn_search).performClick();
        frames(300);
        search.setText("car");
        assertEquals(asList("car"), titles(act));
        // The first back closes only the search, and select mode stays with its own title.
        act.onBackPressed();
        frames(300);
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(act.getString(R.string.select_reocrd), title.getText().toString());
        // The second back leaves select mode and restores the full list.
        act.onBackPressed();
        assertEquals(View.GONE, share.getVisibility());
        assertEquals(asList("bank", "car", "mail"), titles(act));

        android.support.v4.widget.DrawerLayout drawer = (android.support.v4.widget.DrawerLayout) act.findViewById(R.id.drawer);
        View drawerView = act.findViewById(R.id.drawer_view);
        act.findViewById(R.id.btn_nav).performClick();
        // A second of frames lets the drawer's open animation finish before isDrawerOpen is
        // checked.
        frames(1000);
        assertTrue(drawer.isDrawerOpen(drawerView));
        act.onBackPressed();
        frames(1000);
        assertFalse(drawer.isDrawerOpen(drawerView));
        // Closing the drawer must not finish the activity, since only the next back does.
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    /**
     * The activity last built by start. frames draws its window, so it must be set before frames
     * runs.
     */
    static MainAct shown;

    @Test
    public void highlightColoursEachHitOnceAndLeavesOthersPlain() {
        // Hits do not overlap: "bc" in "abcabc" gives spans 1 to 3 and 4 to 6, so spans[0] starts
        // at 1 and spans[1] ends at 6.
        Spanned s = MainAct.highlightKeyword("abcabc", "bc", 7);
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(1, s.getSpanStart(spans[0]));
        assertEquals(6, s.getSpanEnd(spans[1]));
        // "aa" in "aaa" gives one span only, because a second hit would overlap the first.
        s = MainAct.highlightKeyword("aaa", "aa", 7);
        assertEquals(1, s.getSpans(0, 3, ForegroundColorSpan.class).length);
        // No hit and a null keyword both leave the text without any span.
        assertEquals(0, MainAct.highlightKeyword("abc", "x", 7).getSpans(0, 3, Object.class).length);
        assertEquals(0, MainAct.highlightKeyword("abc", null, 7).getSpans(0, 3, Object.class).length);
        // A null text yields an empty result.
        assertEquals("", MainAct.highlightKeyword(null, "a", 7).toString());
    }

    /** Lets the clock run on by ms, frame by frame, drawing each, so animations play out. */
    static void frames(int ms) {
        // Steps of 16 ms until ms is reached or passed, so frames(300) runs 19 steps, 304 ms in
        // all.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            // Needs shown, so start must have run first.
            shown.getWindow().getDecorView().draw(new android.graphics.Canvas());
        }
    }

    static void assertSpan(View row, int view, int start, int end, int color) {
        // Exactly one coloured span must be present, with the given bounds and the colour read
        // from resources.
        Spanned text = (Spanned) ((TextView) row.findViewById(view)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(end, text.getSpanEnd(spans[0]));
        assertEquals(row.getResources().getColor(color), spans[0].getForegroundColor());
    }

    /** Opens the "more" popup and taps one of its entries; the popup closes. */
    static void more(MainAct act, int entry) {
        act.findViewById(R.id.btn_more).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        pw.getContentView().findViewById(entry).performClick();
        // Tapping an entry must also close the popup.
        assertFalse(pw.isShowing());
    }
}
