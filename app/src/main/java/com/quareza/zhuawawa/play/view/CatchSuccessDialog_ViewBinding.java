/*
 * Binds the dialog's two view fields from a source view and fails if either id is missing or has
 * the wrong type; unbind clears both fields. unbind may run only once, because a second call finds
 * target already null and throws.
 */
package com.quareza.zhuawawa.play.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quareza.zhuawawa.R;

public class CatchSuccessDialog_ViewBinding implements Unbinder {
    private CatchSuccessDialog target;

    public CatchSuccessDialog_ViewBinding(CatchSuccessDialog target, View source) {
        this.target = target;

        target.txtCatchSuccessDoll = Utils.findRequiredViewAsType(source, R.id.txt_catch_success_doll, "field 'txtCatchSuccessDoll'", TextView.class);
        target.btn1 = Utils.findRequiredViewAsType(source, R.id.fenxiang, "field 'btn1'", Button.class);
    }

    @Override
    public void unbind() {
        CatchSuccessDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCatchSuccessDoll = null;
        target.btn1 = null;
    }
}
