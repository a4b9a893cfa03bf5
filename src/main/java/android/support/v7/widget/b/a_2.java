package android.support.v7.widget.b;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;

/**
 * Each callback forwards position and count unchanged to the wrapped adapter's matching
 * notifyItemRange* method.
 */
public abstract class a_2 extends SortedList.Callback {
    final RecyclerView.Adapter a;

    public a_2(RecyclerView.Adapter adapter) {
        this.a = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        this.a.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        this.a.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onChanged(int position, int count) {
        this.a.notifyItemRangeChanged(position, count);
    }
}
