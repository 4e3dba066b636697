/*
 * Editor-action listener singleton that logs each action id under tag "test". It returns false, so
 * the event is not consumed and the editor's default handling still runs.
 */
package com.quareza.zhuawawa.login;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionLogger implements TextView.OnEditorActionListener {
    public static final EditorActionLogger INSTANCE = new EditorActionLogger();

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        Log.i("test", "actionId: " + actionId);
        return false;
    }
}
