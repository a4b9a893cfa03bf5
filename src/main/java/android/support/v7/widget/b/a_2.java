package android.support.v7.widget.b;

import android.support.v7.h.c;
import android.support.v7.widget.ed;

/**
 * Each callback forwards position and count unchanged to the wrapped adapter; note the names do
 * not line up, so a calls c, b calls d and c calls a.
 */
public abstract class a_2 extends c {
    final ed a;

    public a_2(ed adapter) {
        this.a = adapter;
    }

    @Override
    public void a(int position, int count) {
        this.a.c(position, count);
    }

    @Override
    public void b(int position, int count) {
        this.a.d(position, count);
    }

    @Override
    public void c(int position, int count) {
        this.a.a(position, count);
    }
}
