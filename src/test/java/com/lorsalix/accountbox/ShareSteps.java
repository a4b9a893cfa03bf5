package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.PwdAct;
import com.lorsalix.accountbox.Act.ShareEnjoyAct;
import com.lorsalix.accountbox.Act.ShareEnjoyClientAct;
import com.lorsalix.accountbox.Act.ShareManageAct;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.EntryType;
import com.lorsalix.accountbox.Midware.RecordItem;
import com.lorsalix.accountbox.Midware.ShareItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Steps the sharing tests take as the user does: start, menus, following started activities. */
final class ShareSteps {

    /** From the launcher through the first-run PIN (set twice) to MainAct. */
    static MainAct openMain() throws Exception {
        // A sync round every 2 s instead of every minute, so that the waits below stay short.
        Cmn.SYNC_TIME = 2000;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent pwdIntent = shadowOf(welcome).getNextStartedActivity();
        PwdAct pwd = Robolectric.buildActivity(PwdAct.class, pwdIntent).setup().get();
        for (int i = 0; i < 12; i++) {
            pwd.findViewById(R.id.btn_num1).performClick();
        }
        shadowOf(welcome).receiveResult(pwdIntent, shadowOf(pwd).getResultCode(), null);
        return follow(welcome, MainAct.class);
    }

    /** From MainAct's menu to the screen that takes a share code. */
    static ShareEnjoyClientAct openJoin(MainAct main) {
        main.findViewById(R.id.btn_more).performClick();
        clickPopup(R.id.lay_share_enjoy);
        ShareEnjoyAct picker = follow(main, ShareEnjoyAct.class);
        picker.findViewById(R.id.lay_share_client).performClick();
        return follow(picker, ShareEnjoyClientAct.class);
    }

    /** Types a code and a remark and presses start. */
    static void join(ShareEnjoyClientAct client, String code, String remark) {
        ((EditText) client.findViewById(R.id.edit_code)).setText(code);
        ((EditText) client.findViewById(R.id.edit_remark)).setText(remark);
        client.findViewById(R.id.btn_start).performClick();
    }

    /** Opens ShareManageAct from MainAct's drawer. */
    static ShareManageAct openManage(MainAct main) {
        main.findViewById(R.id.btn_nav).performClick();
        RecyclerView nav = (RecyclerView) main.findViewById(R.id.list_nav);
        nav.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        nav.layout(0, 0, 600, 1600);
        nav.findViewHolderForAdapterPosition(2).itemView.performClick();
        return follow(main, ShareManageAct.class);
    }

    /** The view of a child row of a ShareManageAct section, as the list shows it. */
    static View row(ShareManageAct manage, int section, int child) {
        ExpandableListView list = (ExpandableListView) manage.findViewById(R.id.list_group);
        return list.getExpandableListAdapter().getChildView(section, child, false, null, list);
    }

    static int rows(ShareManageAct manage, int section) {
        ExpandableListView list = (ExpandableListView) manage.findViewById(R.id.list_group);
        return list.getExpandableListAdapter().getChildrenCount(section);
    }

    /** Builds the activity the caller started last, which must be of the given type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks an item of the popup menu the activity shows last. */
    static void clickPopup(int id) {
        View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        root.findViewById(id).performClick();
    }

    /** Saves a record the way EditAct's save does. */
    static ShareItem addRecord(String title) {
        ShareItem record = ShareItem.create();
        RecordItem entry = new RecordItem();
        entry.type = EntryType.TITLE;
        entry.key = "title";
        entry.value = title;
        record.records.add(entry);
        assertEquals(true, AccountDatabase.getInstance().insertRecord(record, true));
        return record;
    }

    /** Idles the main looper until the condition holds (at most 90 s). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        await(what, 90, condition);
    }

    static void await(String what, int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what);
    }

    /** The keys now in the stand-in store (each object file starts with its key and a newline). */
    static java.util.List<String> storeKeys() throws Exception {
        java.util.List<String> keys = new java.util.ArrayList<String>();
        File[] files = new File(TestEnv.cloudDir, "objects").listFiles();
        for (File f : files == null ? new File[0] : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
            keys.add(text.substring(0, Math.max(0, text.indexOf('\n'))));
        }
        return keys;
    }

    static void put(String name, String value) throws Exception {
        Files.write(new File(TestEnv.cloudDir, name).toPath(), value.getBytes(StandardCharsets.UTF_8));
    }

    static String get(String name) throws Exception {
        return new String(Files.readAllBytes(new File(TestEnv.cloudDir, name).toPath()), StandardCharsets.UTF_8);
    }
}
