package com.lorsalix.accountbox.records;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

/** Lays out a screen and reaches the rows of its lists as a user would. */
final class Ui {
    /** Lays out root (an activity's or a dialog's decor view) and returns its list listId. */
    static RecyclerView list(View root, int listId) {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return (RecyclerView) root.findViewById(listId);
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static TextView view(RecyclerView list, int position, int id) {
        return (TextView) row(list, position).findViewById(id);
    }

    static void type(RecyclerView list, int position, String text) {
        view(list, position, R.id.edit_value).setText(text);
    }

    static String text(RecyclerView list, int position, int id) {
        return view(list, position, id).getText().toString();
    }
}
