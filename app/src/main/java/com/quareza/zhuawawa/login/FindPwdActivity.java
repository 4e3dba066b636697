/*
 * Find-password screen. It attaches the logging editor-action listener to the account field. The
 * confirm button checks only that the account is non-empty and shows a toast otherwise; a
 * filled-in account triggers nothing further in this handler. Views are looked up through the same
 * lazily created id-to-view cache as the bind-phone screen.
 */
package com.quareza.zhuawawa.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class FindPwdActivity extends BaseActivity {

    private HashMap _$_findViewCache;


    /**
     * Static forwarder to showToast that takes the activity explicitly.
     */
    public static final void invokeShowToast(FindPwdActivity activity, String msg) {
        activity.showToast(msg);
    }


    @Override
    public void initData() {
        // The base setup runs first, before the listeners are attached.
        super.initData();
        ((EditText) findCachedView(R.id.edt_account)).setOnEditorActionListener(EditorActionLogger.INSTANCE);
        ((TextView) findCachedView(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText edt_account = (EditText) findCachedView(R.id.edt_account);
                Intrinsics.checkExpressionValueIsNotNull(edt_account, "edt_account");
                // The raw text is checked without trimming, so an account made only of spaces
                // counts as non-empty.
                if (TextUtils.isEmpty(edt_account.getText())) {
                    String string = getResources().getString(R.string.please_input_act);
                    Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.please_input_act)");
                    showToast(string);
                }
            }
        });
    }

    @Override
    public void setupLayout() {
        setLayoutId(R.layout.findpwd_activity);
    }

    /**
     * Caches each id's view after its first findViewById call. A null result is stored as well but
     * will be looked up again on the next call.
     */
    public View findCachedView(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
