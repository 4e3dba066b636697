/*
 * A shared, stateless listener that only logs a checkbox's new checked state under the tag "test".
 */
package com.quareza.zhuawawa.me.adapter;

import android.util.Log;
import android.widget.CompoundButton;

final class CheckedChangeLogger implements CompoundButton.OnCheckedChangeListener {
    public static final CheckedChangeLogger INSTANCE = new CheckedChangeLogger();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Log.i("test", isChecked ? "被选中。。。" : "未被选中。。。");
    }
}
