package com.lorsalix.accountbox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.PwdAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/** Steps shared by the misc job tests: the way a user reaches MainAct and its screens. */
final class MiscSteps {
    private MiscSteps() {}

    /** Launcher → PwdAct (first start: PIN 111111 typed twice) → MainAct. */
    static MainAct startMain() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity welcome = open(launch);
        Intent forPin = shadowOf(welcome).getNextStartedActivity();
        PwdAct pwd = (PwdAct) open(forPin);
        for (int i = 0; i < 12; i++)
            pwd.findViewById(R.id.btn_num1).performClick();
        shadowOf(welcome).receiveResult(forPin, shadowOf(pwd).getResultCode(), null);
        return (MainAct) next(welcome);
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the activity that from started last. */
    static Activity next(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Opens MainAct's drawer and taps the item titled title. */
    static void drawer(MainAct main, int title) {
        main.findViewById(R.id.btn_nav).performClick();
        idle();
        tap(main.findViewById(R.id.list_nav), main.getString(title));
    }

    /** Taps the clickable view under root that shows text. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        while (!v.isClickable())
            v = (View) v.getParent();
        v.performClick();
        idle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    /**
     * Points the stand-in (before TestEnv.start) at a copy of stubs/files, which a test may change.
     */
    static Path filesCopy() throws Exception {
        Path files = Files.createTempDirectory("files");
        Path from = Paths.get("stubs/files");
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator)
                if (Files.isDirectory(p))
                    Files.createDirectories(files.resolve(from.relativize(p)));
                else
                    Files.copy(p, files.resolve(from.relativize(p)));
        }
        System.setProperty("cloudstub.files", files.toString());
        return files;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for up to 20 s (work on the app's own threads). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (done.call())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
