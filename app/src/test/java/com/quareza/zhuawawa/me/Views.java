package com.quareza.zhuawawa.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** Small view look-ups for the me/ screens' tests. */
final class Views {
    /** Lays the list out (the test window has no frames) and returns the row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
