package com.quareza.zhuawawa.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.http.Api;
import com.quareza.zhuawawa.http.RetrofitService;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Look-ups shared by the tests of the me/ screens. */
abstract class MeScreenTest extends ServerTest {
    static Api api() {
        return RetrofitService.INSTANCE.createAPINoCache();
    }

    /** Starts a screen as BaseActivity.launchActivityWithBundle does, with {key: value} under "data". */
    static <T extends Activity> T open(Class<T> screen, String key, int value) {
        Bundle data = new Bundle();
        data.putInt(key, value);
        return Robolectric.buildActivity(screen, new Intent().putExtra("data", data)).setup().get();
    }

    /** Lays the list out (the test window draws no frames) and returns the row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps the view and waits for the toast it leads to. */
    static void tap(View view, String toast) throws InterruptedException {
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
